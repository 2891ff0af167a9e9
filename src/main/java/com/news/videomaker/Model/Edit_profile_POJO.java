/*
 * Two read-only strings that Gson fills from the message and logo keys. A missing key leaves its
 * getter returning null.
 */
package com.news.videomaker.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of edit_profile / edit_profile2: the message ("Update successfully") and the logo URL.
 */
public class Edit_profile_POJO {

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("logo")
    @Expose
    private String logo;

    public String getMessage() {
        return message;
    }

    public String getLogo() {
        return logo;
    }
}
