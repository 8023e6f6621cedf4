package com.tiktok.videoapp;

public class Constants {
    // Base URL for the website; the system property videoapp.base_url points it elsewhere
    public static final String BASE_URL = System.getProperty("videoapp.base_url", "https://video-library.example/");
    // Base URL of Google Drive, which all of Video's URLs build on; videoapp.drive_url points it elsewhere
    public static final String DRIVE_URL = System.getProperty("videoapp.drive_url", "https://drive.google.com/");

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
