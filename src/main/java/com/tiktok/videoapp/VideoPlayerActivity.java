package com.tiktok.videoapp;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays one video by showing its Drive preview page, a web page, in a WebView.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        WebView playerView = findViewById(R.id.player_view);
        playerView.getSettings().setJavaScriptEnabled(true);
        Video video = new Video(getIntent().getStringExtra(Constants.EXTRA_VIDEO_ID));
        playerView.loadUrl(video.getVideoUrl());
    }
}
