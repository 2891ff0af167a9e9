/*
 * Sets bottom before the view is built, so the inherited page binds the bottom lines, buttons and
 * speeds.
 */
package com.news.videomaker.Fragment.New_Pagers.Text;

/**
 * "LOWER SIDE" text page of New_Studio: Upper_Line_Text's page for the bottom lines.
 */
public class Lower_Line_Text extends Upper_Line_Text {

    public Lower_Line_Text() {
        bottom = true;
    }
}
