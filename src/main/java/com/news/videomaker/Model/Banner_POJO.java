/*
 * Gson maps the reply's terms array into Term objects, reading only name and status. With no
 * setters, the values come only from parsing.
 */
package com.news.videomaker.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of get_banner: banner texts with their status ("active" shows it).
 */
public class Banner_POJO {

    /**
     * Stays null when the reply has no terms key.
     */
    @SerializedName("terms")
    @Expose
    private List<Term> terms;

    public List<Term> getTerms() {
        return terms;
    }

    public static class Term {

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("status")
        @Expose
        private String status;

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }
    }
}
