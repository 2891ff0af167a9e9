/*
 * Gson model of the video_counter answer, where downloads is the remaining count as text;
 * Notification_fragmentTest shows a count of 11 coming back as "10" after one call.
 */
package com.news.videomaker.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of video_counter: the message ("Updated Successful" or "Your Limite Is 0") and the
 * remaining videos.
 */
public class Video_count_POJO {

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("downloads")
    @Expose
    private String downloads;

    public String getMessage() {
        return message;
    }

    public String getDownloads() {
        return downloads;
    }
}
