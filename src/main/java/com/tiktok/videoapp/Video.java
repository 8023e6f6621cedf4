/*
 * Wraps a video id and builds its thumbnail, preview and download URLs by joining
 * Constants.DRIVE_URL, a fixed path pattern and the id.
 */
package com.tiktok.videoapp;

public class Video {
    private String id;

    public Video(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getThumbnailUrl() {
        return Constants.DRIVE_URL + "thumbnail?id=" + id;
    }

    public String getVideoUrl() {
        return Constants.DRIVE_URL + "file/d/" + id + "/preview";
    }

    public String getDownloadUrl() {
        return Constants.DRIVE_URL + "uc?export=download&id=" + id;
    }
}
