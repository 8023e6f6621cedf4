/*
 * Home screen that shows categories in a grid, along with a banner ad and an interstitial ad.
 * onCreate initializes the AppLovin SDK, starts both ads, builds the RecyclerView around the
 * shared categoryList and then calls loadCategories. That call fetches the page at
 * Constants.BASE_URL through ApiService. parseHtmlForCategories then extracts name-to-filename
 * pairs on a background thread, and the list is refilled on the UI thread. A category tap starts
 * VideoListActivity with the name and filename as extras and shows the interstitial if one is
 * ready.
 */
package com.tiktok.videoapp;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements CategoryAdapter.CategoryClickListener {
    private RecyclerView categoriesRecyclerView;
    private ProgressBar progressBar;
    private TextView errorText;
    private Button retryButton;
    private CategoryAdapter categoryAdapter;
    /**
     * Same instance handed to CategoryAdapter. It is only changed on the UI thread, each time
     * followed by notifyDataSetChanged.
     */
    private List<Category> categoryList = new ArrayList<>();

    /**
     * Replaced each time an ad is displayed, and the click handler and onDestroy use whatever
     * instance it holds at that moment.
     */
    public MaxInterstitialAd interstitialAd;

    private MaxAdView maxAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_main);

        AppLovinSdk.getInstance(this).setMediationProvider("max");
        AppLovinSdk.getInstance(this).initializeSdk();

        // Load the interstitial ad
        LoadInterstitialAd();

        //initalize the banner ad
        maxAdView = findViewById(R.id.MaxadView1);
        // Every banner callback is empty, so the banner loads and shows without the activity
        // reacting to its events.
        maxAdView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdLoaded(MaxAd ad) {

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
            public void onAdLoadFailed(String adUnitId, MaxError error) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }
        });

        maxAdView.loadAd();

        // Views are looked up before setupRecyclerView and loadCategories, which both use them.
        // The adapter must exist before loadCategories, because its callbacks touch
        // categoryAdapter.
        categoriesRecyclerView = findViewById(R.id.categoriesRecyclerView);
        progressBar = findViewById(R.id.progressBar);
        errorText = findViewById(R.id.errorText);
        retryButton = findViewById(R.id.retryButton);

        // Setup RecyclerView with GridLayoutManager
        setupRecyclerView();

        // Setup retry button
        retryButton.setOnClickListener(v -> loadCategories());

        // Load categories
        loadCategories();
    }

    private void LoadInterstitialAd() {
        // Destroys any previous instance before creating a new one, so only one interstitial is
        // held at a time.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new MaxInterstitialAd("YOUR_AD_UNIT_ID",this);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.d("Applovin","Interstitial Ad Loaded");
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                // Each time an interstitial is shown, a new instance is created and loaded, so the
                // next click has an ad ready. The field then points to the new instance, and the
                // shown one is destroyed.
                LoadInterstitialAd();
            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // A failed load is only logged. This instance then never becomes ready, and the
                // click handler just skips the ad.
                Log.d("Applovin","Interstitial Ad Failed to load "+error);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }
        });
        interstitialAd.loadAd();
    }

    // Setup RecyclerView
    private void setupRecyclerView() {
        // Determine number of columns based on orientation
        int spanCount = 2; // Default for portrait
        // Landscape gets 4 columns and portrait 2. The choice is made once, when setupRecyclerView
        // runs.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            spanCount = 4; // More columns for landscape
        }

        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        categoriesRecyclerView.setLayoutManager(layoutManager);

        categoryAdapter = new CategoryAdapter(categoryList, this);
        categoriesRecyclerView.setAdapter(categoryAdapter);
    }

    // Load categories by parsing the HTML content of the website
    private void loadCategories() {
        // The retry button also calls this method. showLoading hides the error and retry button
        // while the request is pending.
        showLoading(true);

        // Create API service and make the call
        ApiService apiService = ApiClient.getApiService();
        Call<String> call = apiService.getHtmlContent(Constants.BASE_URL);

        // Retrofit on Android delivers these callbacks on the main thread, so views are updated
        // directly here.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A non-2xx status or an empty body shows the HTTP reason phrase, while a
                // transport failure shows the fixed network message.
                if (response.isSuccessful() && response.body() != null) {
                    parseHtmlForCategories(response.body());
                } else {
                    showError("Failed to load categories: " + response.message());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                showError("Network error: Please check your network and try again. ");
            }
        });
    }

    private void parseHtmlForCategories(String html) {
        // Parse HTML to extract categories from the categoryConfig object
        new Thread(() -> {
            try {
                // Parse HTML using Jsoup
                Jsoup.parse(html);

                // Extract the category configuration using a pattern
                Pattern pattern = Pattern.compile("const categoryConfig = \\{([^}]+)\\};");
                Matcher matcher = pattern.matcher(html);

                if (matcher.find()) {
                    String categoryConfigRaw = matcher.group(1);

                    // Parse category entries from the raw config
                    Pattern entryPattern = Pattern.compile("'([^']+)'\\s*:\\s*'([^']+)'");
                    Matcher entryMatcher = entryPattern.matcher(categoryConfigRaw);

                    List<Category> tempCategories = new ArrayList<>();

                    while (entryMatcher.find()) {
                        String categoryName = entryMatcher.group(1);
                        String filename = entryMatcher.group(2);
                        tempCategories.add(new Category(categoryName, filename));
                    }

                    // Update UI on main thread
                    runOnUiThread(() -> {
                        // A config with no matching entries still takes this path: the list is
                        // cleared, the grid shows empty and no error appears.
                        categoryList.clear();
                        categoryList.addAll(tempCategories);
                        categoryAdapter.notifyDataSetChanged();
                        showLoading(false);
                    });
                } else {
                    runOnUiThread(() -> showError("Could not find category configuration"));
                }
            } catch (Exception e) {
                runOnUiThread(() -> showError("Error parsing HTML: " + e.getMessage()));
            }
        }).start();
    }

    /**
     * Also hides the error state. Passing true shows only the spinner, and false shows only the
     * grid.
     */
    private void showLoading(boolean isLoading) {
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        categoriesRecyclerView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        errorText.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }

    private void showError(String message) {
        progressBar.setVisibility(View.GONE);
        categoriesRecyclerView.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(message);
        retryButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        maxAdView.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

    // Implement the onCategoryClick method from CategoryClickListener interface
    @Override
    public void onCategoryClick(Category category) {
        // When a category is clicked, open the VideoListActivity with the selected category
        Intent intent = new Intent(MainActivity.this, VideoListActivity.class);
        intent.putExtra(Constants.EXTRA_CATEGORY_NAME, category.getName());
        intent.putExtra(Constants.EXTRA_CATEGORY_FILENAME, category.getFilename());
        startActivity(intent);

        // The next activity is started first. The interstitial is shown only if it has loaded; an
        // ad that is not ready is skipped, not waited for.
        if (interstitialAd.isReady()) {
            interstitialAd.showAd();
        }

    }
}
