/*
 * Drives the category video list, the player it opens and DownloadService against the FakeHosts
 * loopback server, which serves the category file at /funny.txt and Drive paths for thumbnails and
 * downloads. open() starts the list as the home screen would and waits for the first load to end;
 * tests then lay out the grid to reach its rows. The tests cover paging over a file with blank
 * lines, the empty-page and HTTP error messages, the preview URL played for a tapped thumbnail,
 * and a download written to the public Downloads folder with its notification.
 */
package com.tiktok.videoapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.ads.MaxInterstitialAd;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    @Before
    public void setUp() {
        FakeHosts.reset();
    }

    /**
     * The progress bar goes away on success and on error alike, so callers check the outcome
     * themselves.
     */
    private static VideoListActivity open(String fileBody) {
        FakeHosts.answers.put("/funny.txt", new MockResponse().setBody(fileBody));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                .putExtra(Constants.EXTRA_CATEGORY_NAME, "Funny")
                .putExtra(Constants.EXTRA_CATEGORY_FILENAME, "funny.txt");
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        View progressBar = activity.findViewById(R.id.progressBar);
        FakeHosts.idleUntil(() -> progressBar.getVisibility() == View.GONE);
        return activity;
    }

    /**
     * Layout binds the rows; only then do holders exist and thumbnails get requested from the
     * server.
     */
    private static RecyclerView laidOutGrid(VideoListActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.videoRecyclerView);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        return grid;
    }

    private static String text(VideoListActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesThroughTheCategoryFile() {
        // A leading blank line, CRLF endings and an extra blank line after id80 around 161 ids,
        // id0 to id160; the counts and thumbnail requests below show blank lines dropped and ids
        // read without the carriage return.
        StringBuilder file = new StringBuilder("\r\n");
        for (int i = 0; i < 161; i++) {
            file.append("id").append(i).append(i == 80 ? "\r\n\r\n" : "\r\n");
        }
        VideoListActivity activity = open(file.toString());
        RecyclerView grid = laidOutGrid(activity);
        View prev = activity.findViewById(R.id.prevButton);
        View next = activity.findViewById(R.id.nextButton);

        assertEquals("Funny", activity.getSupportActionBar().getTitle());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // 161 ids at 160 per page give page 1 with 160 rows and page 2 with only id160.
        assertEquals(160, grid.getAdapter().getItemCount());
        assertEquals("Page 1 of 2", text(activity, R.id.pageInfoText));
        // The first page has no previous page, so its button is hidden; likewise next on the last
        // page below.
        assertEquals(View.GONE, prev.getVisibility());
        // Each row asks Drive's thumbnail endpoint for its own id.
        FakeHosts.idleUntil(() -> FakeHosts.requested.contains("/thumbnail?id=id0"));

        next.performClick();
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("Page 2 of 2", text(activity, R.id.pageInfoText));
        assertEquals(View.GONE, next.getVisibility());
        // The adapter now holds new rows, so the grid must be laid out again before id160's
        // thumbnail is requested.
        laidOutGrid(activity);
        FakeHosts.idleUntil(() -> FakeHosts.requested.contains("/thumbnail?id=id160"));

        prev.performClick();
        assertEquals(160, grid.getAdapter().getItemCount());
        assertEquals("Page 1 of 2", text(activity, R.id.pageInfoText));

        // The action bar's up item finishes the activity.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyFileOrAnHttpErrorShowsItsMessageWithRetry() {
        // Two empty lines leave no ids, which is reported as an empty page with retry.
        VideoListActivity activity = open("\n\n");
        assertEquals("No videos to display on this page", text(activity, R.id.errorText));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.retryButton).getVisibility());

        FakeHosts.answers.put("/funny.txt", new MockResponse().setResponseCode(404));
        activity.findViewById(R.id.retryButton).performClick();
        View errorText = activity.findViewById(R.id.errorText);
        FakeHosts.idleUntil(() -> errorText.getVisibility() == View.VISIBLE);
        // "Client Error" is MockWebServer's reason phrase for a 404.
        assertEquals("Failed to load videos: Client Error", text(activity, R.id.errorText));
    }

    @Test
    public void tappingAThumbnailPlaysItsPreviewPage() {
        // The single id "abc" gives one row, at position 0.
        VideoListActivity activity = open("abc\n");
        laidOutGrid(activity).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.thumbnailImage).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());

        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        WebView webView = player.findViewById(R.id.player_view);
        // The player takes the id from the intent and loads Drive's preview page for it, with
        // JavaScript on.
        assertEquals(Constants.DRIVE_URL + "file/d/abc/preview", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void theDownloadButtonWritesTheVideoAndShowsTheInterstitial() throws Exception {
        // The bytes cycle through every value each 256, so a truncated or shifted copy would not
        // compare equal.
        byte[] video = new byte[10_000];
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) i;
        }
        FakeHosts.answers.put("/uc?export=download&id=vid1", new MockResponse().setBody(new Buffer().write(video)));
        VideoListActivity activity = open("vid1\n");
        // Kept so the test can check that the download tap spends this interstitial and a fresh,
        // ready one replaces it.
        MaxInterstitialAd readyAd = activity.interstitialAd;

        laidOutGrid(activity).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.downloadButton).performClick();
        assertEquals("Video will be downloaded", ShadowToast.getTextOfLatestToast());
        assertFalse(readyAd.isReady());
        assertNotSame(readyAd, activity.interstitialAd);
        assertTrue(activity.interstitialAd.isReady());

        // The tap only starts the service; the download itself runs below.
        Intent download = shadowOf(activity).getNextStartedService();
        // As on a device, the public Downloads folder lies in the external storage root that the
        // notification's FileProvider shares from.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // handleIntent runs the service's work on the test thread, so the file and notification
        // exist once it returns.
        Robolectric.buildIntentService(DownloadService.class, download).create().handleIntent();
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "FreeVidLibrary/video_vid1.mp4");
        // The id maps to FreeVidLibrary/video_<id>.mp4 under Downloads.
        assertArrayEquals(video, Files.readAllBytes(file.toPath()));
        assertEquals("Download complete", notificationText());
        // The closing toast is posted to the main looper, so it appears only after idling.
        FakeHosts.idleUntil(() -> "Downloaded video".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aDownloadAnsweredWithAnErrorWritesNoFile() {
        FakeHosts.answers.put("/uc?export=download&id=gone", new MockResponse().setResponseCode(403));
        // Built directly with only the video id extra, so no list activity is needed.
        Intent download = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class)
                .putExtra(Constants.EXTRA_VIDEO_ID, "gone");
        Robolectric.buildIntentService(DownloadService.class, download).create().handleIntent();
        // The failure notification quotes the HTTP code, and no partial file is left behind.
        assertEquals("Failed to download: Server returned code 403", notificationText());
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "FreeVidLibrary/video_gone.mp4").exists());
    }

    private static String notificationText() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Both the success and the failure notification are posted under id 1.
        Notification notification = shadowOf(manager).getNotification(1);
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
