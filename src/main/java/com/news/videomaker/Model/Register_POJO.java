/*
 * Gson fills message and userId from the message and user_id keys. Both stay null if absent, and
 * there are no setters.
 */
package com.news.videomaker.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of register / register2: the message ("Registration successfull") and the new user's id.
 */
public class Register_POJO {

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("user_id")
    @Expose
    private String userId;

    public String getMessage() {
        return message;
    }

    public String getUserId() {
        return userId;
    }
}
