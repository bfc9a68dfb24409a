/*
 * Holds one entry of the live list as plain fields with getters and setters; it parses nothing
 * itself and is filled by callers.
 */
package com.velrivo.livestream.entity;

import java.util.Date;

/**
 * 直播列表中的一项
 */
public class LivestreamItem {

    private String imgUrl;
    private String url;
    /**
     * The list tests expect status 1, 2 and 3 to make only the preview, live or video icon
     * visible, respectively.
     */
    private int status;
    private String title;
    /**
     * The list tests expect this shown as, for example, "03-05 09:30" once the default time zone
     * is pinned.
     */
    private Date startTime;
    private Date endTime;
    /**
     * Feeds the view-count column, where the tests expect "1万", "1千" and "999".
     */
    private int videoCounts;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public int getVideoCounts() {
        return videoCounts;
    }

    public void setVideoCounts(int videoCounts) {
        this.videoCounts = videoCounts;
    }
}
