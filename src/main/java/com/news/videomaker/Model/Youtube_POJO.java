/*
 * Gson model of the get_youtube_link answer, where each link arrives wrapped in a list of objects
 * holding a single "link" string, so callers index into a list to reach a URL.
 */
package com.news.videomaker.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of get_youtube_link: the tutorial video link and the second link.
 */
public class Youtube_POJO {

    @SerializedName("video")
    @Expose
    private List<Link> video;

    @SerializedName("video_link1")
    @Expose
    private List<Link> videoLink1;

    public List<Link> getVideo() {
        return video;
    }

    public List<Link> getVideoLink1() {
        return videoLink1;
    }

    public static class Link {

        @SerializedName("link")
        @Expose
        private String link;

        public String getLink() {
            return link;
        }
    }
}
