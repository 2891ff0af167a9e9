/*
 * Wraps the notification array that Gson reads from the reply. Each Notification carries name,
 * message and time as plain strings, and the time is kept as sent rather than parsed into a date.
 */
package com.news.videomaker.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of get_notification: the user's notifications, oldest first.
 */
public class Notification_pojo {

    @SerializedName("notification")
    @Expose
    private List<Notification> notification;

    public List<Notification> getNotification() {
        return notification;
    }

    public static class Notification {

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("message")
        @Expose
        private String message;

        /**
         * Server text that is never parsed here, so its format is whatever the reply holds.
         */
        @SerializedName("time")
        @Expose
        private String time;

        public String getName() {
            return name;
        }

        public String getMessage() {
            return message;
        }

        public String getTime() {
            return time;
        }
    }
}
