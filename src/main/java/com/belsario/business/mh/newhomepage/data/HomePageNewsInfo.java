/*
 * Holds one home page news item and sorts it into one of five types by its media. The parser sets
 * the title, the combined time and author text, the url, the video fields and the pictures.
 * getType derives the type from these values each time it is called.
 */
package com.belsario.business.mh.newhomepage.data;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 主页新闻数据类
 */
public class HomePageNewsInfo {
    private String title;
    private String timecreate;
    private String url;

    private ArrayList<String> pics;
    private String videoUrl;
    private String videoPicHolder;
    /**
     * Written only by getType, so it holds the value from that method's last run.
     */
    private int type;

    /**
     * type=0 没有图片
     * type=1 有1张图
     * type=2 有2张图
     * type=3 有2张以上的图片
     * type=4 有视频
     **/
    public int getType() {
        // Video wins over pictures: an item with valid video fields is type 4 whatever its picture
        // list holds. A single entry equal to the text "null" counts as no picture, so ["null"]
        // gives 0 while ["a"] gives 1. A list of two gives 2, and three or more give 3, without
        // the entries being checked.
        if (isVideo()) {
            type = 4;
        } else {
            if (pics != null) {
                if (pics.size() == 0) {
                    type = 0;
                } else if (pics.size() == 1) {
                    if (pics.get(0).equals("null")) {
                        type = 0;
                    } else {
                        type = 1;
                    }
                } else if (pics.size() == 2) {
                    type = 2;
                } else {
                    type = 3;
                }
            } else {
                type = 0;
            }
        }
        return type;
    }

    /**
     * Both the video URL and its placeholder image must be non-empty. A URL ending in "null.mp4",
     * such as "v/null.mp4", is treated as no video.
     */
    private boolean isVideo() {
        boolean isVideo = false;
        if (!TextUtils.isEmpty(videoUrl)
                && !TextUtils.isEmpty(videoPicHolder)
                && !videoUrl.endsWith("null.mp4")
                ) {
            isVideo = true;
        }
        return isVideo;
    }


    public HomePageNewsInfo(String title, String timecreate, String url) {
        this.title = title;
        this.timecreate = timecreate;
        this.url = url;
    }

    public ArrayList<String> getPics() {
        return pics;
    }

    public void setPics(ArrayList<String> pics) {
        this.pics = pics;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTimecreate() {
        return timecreate;
    }

    public void setTimecreate(String timecreate) {
        this.timecreate = timecreate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideoPicHolder() {
        return videoPicHolder;
    }

    public void setVideoPicHolder(String videoPicHolder) {
        this.videoPicHolder = videoPicHolder;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
