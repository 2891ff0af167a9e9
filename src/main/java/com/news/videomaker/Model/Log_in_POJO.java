/*
 * Gson fills every field from its JSON key, and @SerializedName maps snake_case keys such as
 * channel_name to camelCase fields. Every value arrives as a String, counts and limits included,
 * so a reader must parse total_video and download_limit itself. With no setters, a key missing
 * from the reply leaves its getter returning null.
 */
package com.news.videomaker.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of log_in: the message ("Login Successfull" for a known user) and the stored profile.
 */
public class Log_in_POJO {

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("channel_name")
    @Expose
    private String channelName;

    @SerializedName("city")
    @Expose
    private String city;

    @SerializedName("mobile_no")
    @Expose
    private String mobileNo;

    @SerializedName("logo")
    @Expose
    private String logo;

    /**
     * Kept as the raw string the server sends; no set of allowed values is checked here.
     */
    @SerializedName("subscription_type")
    @Expose
    private String subscriptionType;

    @SerializedName("total_video")
    @Expose
    private String totalVideo;

    /**
     * A string, not a number, so parsing it is up to the reader, and a missing key gives null.
     */
    @SerializedName("download_limit")
    @Expose
    private String downloadLimit;

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getCity() {
        return city;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getLogo() {
        return logo;
    }

    public String getSubscriptionType() {
        return subscriptionType;
    }

    public String getTotalVideo() {
        return totalVideo;
    }

    public String getDownloadLimit() {
        return downloadLimit;
    }
}
