/*
 * Shows one category's videos as a paged grid, with banner and interstitial ads around it. The
 * category filename from the launching intent is fetched as text through the API service. A
 * background thread turns each non-blank line into a Video, then loadPagedVideos on the UI thread
 * slices the full list by currentPage and refreshes the page controls. showLoading and showError
 * switch between the spinner, the grid and the error views. Tapping download starts
 * DownloadService and shows the interstitial if one is ready.
 */
package com.tiktok.videoapp;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered with the adapter as its click listener, so grid taps arrive at onVideoClick and
 * onDownloadClick.
 */
public class VideoListActivity extends AppCompatActivity implements VideoAdapter.VideoClickListener {
    
    private RecyclerView videoRecyclerView;
    private VideoAdapter videoAdapter;
    /**
     * Holds every parsed video across all pages; the adapter is built on this same list and is
     * later handed one page's sublist at a time.
     */
    private List<Video> videoList = new ArrayList<>();
    
    private ProgressBar progressBar;
    private TextView errorText;
    private Button retryButton;
    
    private String categoryName;
    private String categoryFilename;
    private MaxAdView maxAdView;
    
    /**
     * Pages are 1-based; totalPages is recomputed on each parse, and both drive the bounds checks
     * on the prev and next buttons.
     */
    private int currentPage = 1;
    private int totalPages = 1;
    private int videosPerPage = 160;
    private Button prevButton, nextButton;
    private TextView pageInfoText;


    /**
     * Replaced with a new instance each time LoadInterstitialAd runs, so readers must not keep
     * their own reference to an old ad.
     */
    public MaxInterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_video_list);

        // Initialize Applovin SDK with mediation
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // Mediation provider and SDK initialization come before any banner or interstitial is
        // loaded.
        AppLovinSdk.getInstance(this).initializeSdk();

        // Load Interstitial Ad
        LoadInterstitialAd();
        
        // Initialize banner ad
        maxAdView = findViewById(R.id.MaxadView1);
        // Every banner callback is empty, so the banner loads and shows with no reaction to its
        // outcome.
        maxAdView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }

            @Override
            public void onAdExpanded(MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
            }
        });
        maxAdView.loadAd();
        
        // Get category info from intent
        categoryName = getIntent().getStringExtra(Constants.EXTRA_CATEGORY_NAME);
        // The filename is passed unchanged to getTextFileContent; the name is only used as the
        // toolbar title.
        categoryFilename = getIntent().getStringExtra(Constants.EXTRA_CATEGORY_FILENAME);
        
        // Set up toolbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(categoryName);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        
        // Initialize UI components
        videoRecyclerView = findViewById(R.id.videoRecyclerView);
        progressBar = findViewById(R.id.progressBar);
        errorText = findViewById(R.id.errorText);
        retryButton = findViewById(R.id.retryButton);
        prevButton = findViewById(R.id.prevButton);
        nextButton = findViewById(R.id.nextButton);
        pageInfoText = findViewById(R.id.pageInfoText);

        
        // Set up RecyclerView with dynamic grid layout
        setupRecyclerView();
        
        // Set up retry button
        retryButton.setOnClickListener(v -> loadVideos());
        
        // Set up pagination buttons
        prevButton.setOnClickListener(v -> {
            // The guard keeps currentPage at 1 or above even though the button is also hidden on
            // the first page.
            if (currentPage > 1) {
                currentPage--;
                loadPagedVideos();
            }
        });

        nextButton.setOnClickListener(v -> {
            if (currentPage < totalPages) {
                currentPage++;
                loadPagedVideos();
            }
        });
        
        // Load videos
        loadVideos();
        
        
    }

    private void LoadInterstitialAd() {
        // The previous instance is destroyed before being replaced, so only one interstitial is
        // alive at a time.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", this);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // Show Log
                Log.d("Applovin", "Interstitial Ad Loaded");
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                // A new ad is loaded as soon as one is displayed. The new instance replaces the
                // field and the shown one is destroyed, so the next download click checks the
                // fresh ad's readiness.
                LoadInterstitialAd();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            // A failed load is only logged with no retry, so isReady stays false until the next
            // load after a display.
            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Show Log
                Log.d("Applovin", "Interstitial Ad Failed to load " + error);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }
        });

        interstitialAd.loadAd();
    }
    
    private void setupRecyclerView() {
        // Determine number of columns based on orientation
        int orientation = getResources().getConfiguration().orientation;
        // Landscape gives four columns and portrait two; this is read only when the grid is set up
        // in onCreate.
        int numberOfColumns = (orientation == Configuration.ORIENTATION_LANDSCAPE) ? 4 : 2;
        
        GridLayoutManager layoutManager = new GridLayoutManager(this, numberOfColumns);
        videoRecyclerView.setLayoutManager(layoutManager);
        videoAdapter = new VideoAdapter(videoList, this);
        videoRecyclerView.setAdapter(videoAdapter);
    }
    
    private void loadVideos() {
        // The spinner is shown before the request is queued, so it stays up until parsing finishes
        // or showError runs; Retrofit delivers these callbacks on the main thread.
        showLoading(true);
        
        // Make API call to get text file content
        Call<String> call = ApiClient.getApiService().getTextFileContent(categoryFilename);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A non-2xx status or a null body both end in the error view with the HTTP
                // message.
                if (response.isSuccessful() && response.body() != null) {
                    // Parse video IDs from response
                    parseVideoIds(response.body());
                } else {
                    showError("Failed to load videos: " + response.message());
                }
            }
            
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Handle network error with user-friendly message
                showError("Network error: Please check your network and try again.");
            }
        });
    }
    
    private void parseVideoIds(String responseBody) {
        // Parse on a background thread
        new Thread(() -> {
            try {
                // Split the text file content by new lines
                String[] lines = responseBody.split("\n");
                List<Video> videos = new ArrayList<>();
                
                for (String line : lines) {
                    line = line.trim();
                    if (!line.isEmpty()) {
                        videos.add(new Video(line));
                    }
                }
                
                // Calculate total pages
                totalPages = (int) Math.ceil((double) videos.size() / videosPerPage);
                
                // Update UI on main thread
                runOnUiThread(() -> {
                    // videoList is only changed on the UI thread because the adapter reads it
                    // while the grid draws.
                    videoList.clear();
                    videoList.addAll(videos);
                    loadPagedVideos();
                });
                
            } catch (Exception e) {
                // Any exception while parsing is shown in the error view with its message, instead
                // of leaving the spinner running.
                runOnUiThread(() -> showError("Error parsing video IDs: " + e.getMessage()));
            }
        }).start();
    }
    
    private void loadPagedVideos() {
        // Calculate start and end indices for current page
        int startIndex = (currentPage - 1) * videosPerPage;
        int endIndex = Math.min(startIndex + videosPerPage, videoList.size());
        
        // This also covers an empty list: totalPages is 0 and startIndex 0 >= size 0, so the error
        // view with retry is shown instead of an empty grid.
        if (startIndex >= videoList.size()) {
            showError("No videos to display on this page");
            return;
        }
        
        // Get sublist for current page
        List<Video> currentPageVideos = videoList.subList(startIndex, endIndex);
        
        // Update adapter with current page videos
        videoAdapter.updateVideos(currentPageVideos);
        
        // Update pagination controls
        updatePaginationControls();
        
        // Hide loading and show content
        showLoading(false);
    }
    
    
    private void updatePaginationControls() {
        // Update page info
        pageInfoText.setText(String.format("Page %d of %d", currentPage, totalPages));
        
        // Update button states
        prevButton.setVisibility(currentPage > 1 ? View.VISIBLE : View.GONE);
        // The prev button is hidden on the first page and next on the last; with 0 total pages
        // both stay hidden.
        nextButton.setVisibility(currentPage < totalPages ? View.VISIBLE : View.GONE);
    }
    
    private void showLoading(boolean isLoading) {
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        videoRecyclerView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        // Switching to loading or content always hides the error text and retry button left by an
        // earlier failure.
        errorText.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }
    
    private void showError(String errorMessage) {
        progressBar.setVisibility(View.GONE);
        videoRecyclerView.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(errorMessage);
        retryButton.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onVideoClick(Video video) {
        // Navigate to video player
        Intent intent = new Intent(VideoListActivity.this, VideoPlayerActivity.class);
        // Only the video id is passed; the player activity gets nothing else about the video.
        intent.putExtra(Constants.EXTRA_VIDEO_ID, video.getId());
        startActivity(intent);
    }
    
    @Override
    public void onDownloadClick(Video video) {
        Toast.makeText(VideoListActivity.this, "Video will be downloaded", Toast.LENGTH_SHORT).show();
        
        // Start download
        DownloadService.startDownload(VideoListActivity.this, video.getId());

        // Show interstitial ad
        if (interstitialAd.isReady()) {
            interstitialAd.showAd();
        }
    }
    
    @Override
    protected void onDestroy() {
        // Both ad objects are released before super.onDestroy so they do not outlive the activity.
        maxAdView.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow acts like the back button rather than going to a parent
            // activity.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
