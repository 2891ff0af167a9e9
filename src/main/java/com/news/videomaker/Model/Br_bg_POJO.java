/*
 * Holds Gson's parse of the line array, each entry giving a category string and a photo URL. There
 * are no setters, so the values come only from parsing.
 */
package com.news.videomaker.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of get_bg_lines: the line background images, each with its category ("Single Line",
 * "Double Line", "Double Line Double Text") and image URL.
 */
public class Br_bg_POJO {

    /**
     * Stays null if the reply has no line key.
     */
    @SerializedName("line")
    @Expose
    private List<Line> line;

    public List<Line> getLine() {
        return line;
    }

    public static class Line {

        @SerializedName("category")
        @Expose
        private String category;

        @SerializedName("photo")
        @Expose
        private String photo;

        public String getCategory() {
            return category;
        }

        public String getPhoto() {
            return photo;
        }
    }
}
