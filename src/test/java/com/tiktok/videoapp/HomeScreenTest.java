/*
 * Drives MainActivity's home screen against the FakeHosts loopback server, with "/" answered by a
 * page chosen per test. Each test builds the activity, runs the main looper until the off-thread
 * load shows up as rows or as an error, and lays the grid out before it reads or taps any row.
 */
package com.tiktok.videoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.ads.MaxInterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * A categoryConfig with two entries, so a good load yields the cards Funny and Sports in that
     * order.
     */
    private static final String PAGE = "<html><script>\nconst categoryConfig = {\n  'Funny': 'funny.txt',\n"
            + "  'Sports': 'sports.txt'\n};\n</script></html>";

    @Before
    public void setUp() {
        // Must run before any activity is built: the first call sets both URL properties before
        // Constants is read, and every call drops the previous test's answers and request log.
        FakeHosts.reset();
    }

    @Test
    public void showsTheCategoriesAndOpensTheTappedOneAfterTheInterstitial() {
        FakeHosts.answers.put("/", new MockResponse().setBody(PAGE));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.categoriesRecyclerView);
        // The page is fetched and parsed off the main thread, so the count reaches 2 only after
        // the looper has delivered the result.
        FakeHosts.idleUntil(() -> grid.getAdapter().getItemCount() == 2);
        // Rows are bound only after measure and layout; before that the holder lookups return
        // null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);

        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Funny", name(grid, 0));
        assertEquals("Sports", name(grid, 1));

        // Kept so the test can check that the tap spends this ad and that a fresh, already ready
        // one replaces it.
        MaxInterstitialAd readyAd = activity.interstitialAd;
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Sports", opened.getStringExtra(Constants.EXTRA_CATEGORY_NAME));
        assertEquals("sports.txt", opened.getStringExtra(Constants.EXTRA_CATEGORY_FILENAME));
        assertFalse(readyAd.isReady());
        assertNotSame(readyAd, activity.interstitialAd);
        assertTrue(activity.interstitialAd.isReady());
    }

    @Test
    public void eachFailureShowsItsMessageAndRetryLoadsAgain() {
        FakeHosts.answers.put("/", new MockResponse().setResponseCode(500));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView errorText = activity.findViewById(R.id.errorText);
        View retry = activity.findViewById(R.id.retryButton);
        FakeHosts.idleUntil(() -> errorText.getVisibility() == View.VISIBLE);
        // "Server Error" is MockWebServer's reason phrase for a 500, and the message quotes it.
        assertEquals("Failed to load categories: Server Error", errorText.getText().toString());
        assertEquals(View.VISIBLE, retry.getVisibility());

        FakeHosts.answers.put("/", new MockResponse().setBody("<html>no categories</html>"));
        assertAfterRetry(retry, errorText, "Could not find category configuration");

        // Dropping the connection makes the call fail with no HTTP response at all; the expected
        // text ends in a space.
        FakeHosts.answers.put("/", new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        assertAfterRetry(retry, errorText, "Network error: Please check your network and try again. ");

        FakeHosts.answers.put("/", new MockResponse().setBody(PAGE));
        retry.performClick();
        RecyclerView grid = activity.findViewById(R.id.categoriesRecyclerView);
        FakeHosts.idleUntil(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, errorText.getVisibility());
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsFourColumns() {
        // No answer is set here; the column count is already fixed once setup returns, so the test
        // does not wait for the load.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.categoriesRecyclerView);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    private static void assertAfterRetry(View retry, TextView errorText, String message) {
        // The click must hide the old error at once, or idleUntil could pass on the previous
        // message before the new answer arrives.
        retry.performClick();
        assertEquals(View.GONE, errorText.getVisibility());
        FakeHosts.idleUntil(() -> errorText.getVisibility() == View.VISIBLE);
        assertEquals(message, errorText.getText().toString());
    }

    private static String name(RecyclerView grid, int position) {
        TextView name = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.categoryName);
        return name.getText().toString();
    }
}
