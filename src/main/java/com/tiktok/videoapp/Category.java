package com.tiktok.videoapp;

/**
 * One entry of the site's categoryConfig: the name shown on a card and the text file that lists the
 * category's video ids.
 */
public class Category {
    private String name;
    private String filename;

    public Category(String name, String filename) {
        this.name = name;
        this.filename = filename;
    }

    public String getName() {
        return name;
    }

    public String getFilename() {
        return filename;
    }
}
