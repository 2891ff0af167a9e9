/*
 * Holds app-wide string values and four speed values for the top and bottom lines, each starting
 * at 1.
 */
package com.news.videomaker.Utile;

public class Constants {
    public static String WRITE_EXTERNAL_STORAGE="WRITE_EXTERNAL_STORAGE";
    public static String READ_MEDIA_VIDEO="READ_MEDIA_VIDEO";
    public static String READ_MEDIA_IMAGES="READ_MEDIA_IMAGES";
    public static String CAMERA="CAMERA";
    public static String RECORD_AUDIO="RECORD_AUDIO";
    public static String OTHER_LINK="www.studio-contact.example/contact-us/";
    /**
     * These are plain mutable statics, so a change made anywhere is seen by every reader in the
     * process.
     */
    public static float top_line_speed1=1,bottom_line_speed1=1;
    public static float top_line_speed2=1,bottom_line_speed2=1;


    public static String YOUTUBE_LINK="https://youtu.be/VIDEO_ID";
    public static String YOUTUBE_LINK_LOGIN="https://youtu.be/VIDEO_ID";
}
