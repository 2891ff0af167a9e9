/*
 * Immutable record built once per saved file. The four values are stored as given and only read
 * back through the getters.
 */
package com.news.videomaker.Model;

import android.graphics.Bitmap;

/**
 * One exported video of the saved list: file path, file name, modified date text and an optional
 * thumbnail (null when no frame could be read).
 */
public class Saved_Vid_POJO {

    private String file_path;
    private String name;
    /**
     * Stored as text; no date parsing happens here.
     */
    private String created_date;
    /**
     * Holds the caller's Bitmap itself, not a copy.
     */
    private Bitmap bitmap;

    public Saved_Vid_POJO(String file_path, String name, String created_date, Bitmap bitmap) {
        this.file_path = file_path;
        this.name = name;
        this.created_date = created_date;
        this.bitmap = bitmap;
    }

    public String getFile_path() {
        return file_path;
    }

    public String getName() {
        return name;
    }

    public String getCreated_date() {
        return created_date;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
