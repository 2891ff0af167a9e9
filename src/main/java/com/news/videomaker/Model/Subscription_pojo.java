/*
 * Gson model of the get_plans answer: a list of plans whose fields are all kept as the strings the
 * server sends, read only through getters and never set by app code.
 */
package com.news.videomaker.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of get_plans: the plans on sale (price, number of videos, days).
 */
public class Subscription_pojo {

    @SerializedName("plan")
    @Expose
    private List<Plan> plan;

    /**
     * Null when the answer has no "plan" key, because Gson leaves absent fields unset rather than
     * creating an empty list.
     */
    public List<Plan> getPlan() {
        return plan;
    }

    public static class Plan {

        @SerializedName("id")
        @Expose
        private String id;

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("description")
        @Expose
        private String description;

        /**
         * Held as text; RazerpayActivity later parses its "Price" extra as a decimal, so a
         * non-numeric value here only fails at checkout time.
         */
        @SerializedName("price")
        @Expose
        private String price;

        /**
         * A count held as text, so any arithmetic on it must parse it first.
         */
        @SerializedName("total_video")
        @Expose
        private String totalVideo;

        @SerializedName("time")
        @Expose
        private String time;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getPrice() {
            return price;
        }

        public String getTotalVideo() {
            return totalVideo;
        }

        public String getTime() {
            return time;
        }
    }
}
