package com.tiktok.videoapp;

/**
 * All three URLs are built from the same Drive file id, with no encoding.
 */
public class Video {
    private String id;

    public Video(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getThumbnailUrl() {
        return "https://drive.google.com/thumbnail?id=" + id;
    }

    public String getVideoUrl() {
        return "https://drive.google.com/file/d/" + id + "/preview";
    }

    public String getDownloadUrl() {
        return "https://drive.google.com/uc?export=download&id=" + id;
    }
}
