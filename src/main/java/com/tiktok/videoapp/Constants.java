package com.tiktok.videoapp;

public class Constants {
    // Base URL for the website
    public static final String BASE_URL = "https://video-library.example/";

    // Intent extras
    public static final String EXTRA_CATEGORY_NAME = "category_name";
    /**
     * The sender and the reader of an Intent must use the same key constant.
     */
    public static final String EXTRA_CATEGORY_FILENAME = "category_filename";
    public static final String EXTRA_VIDEO_ID = "video_id";

    // Permission request codes
    public static final int PERMISSION_REQUEST_STORAGE = 101;
}
