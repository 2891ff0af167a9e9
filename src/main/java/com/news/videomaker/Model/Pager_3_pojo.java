/*
 * Immutable holder built only from the constructor's three strings. It has no setters and does no
 * parsing, so the duration stays as text.
 */
package com.news.videomaker.Model;

/**
 * One song of the device's music list (New_Studio's audio panel): title, file path and duration
 * text.
 */
public class Pager_3_pojo {

    private String title;
    private String path;
    private String duration;

    /**
     * Values are stored as given; a null is kept and returned unchanged.
     */
    public Pager_3_pojo(String title, String path, String duration) {
        this.title = title;
        this.path = path;
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getDuration() {
        return duration;
    }
}
