/*
 * Downloads a video by id into a FreeVidLibrary folder under the public Downloads directory and
 * reports progress through one notification. startDownload sends an intent carrying the id.
 * IntentService runs onHandleIntent on a worker thread for each intent in turn; it builds the
 * shared notificationBuilder and then calls downloadFile. downloadFile streams the response to
 * disk and calls the progress, completion or error helper. Each helper reuses that builder and
 * NOTIFICATION_ID, so the same notification is updated in place.
 */
package com.tiktok.videoapp;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends IntentService {
    private static final String CHANNEL_ID = "download_channel";
    /**
     * Fixed id, so a later download replaces this notification instead of adding a second one.
     */
    private static final int NOTIFICATION_ID = 1;

    private NotificationManager notificationManager;
    /**
     * Set by onHandleIntent before downloadFile runs. The update helpers assume it is non-null and
     * keep the title and icon it was built with.
     */
    private NotificationCompat.Builder notificationBuilder;

    public DownloadService() {
        super("DownloadService");
    }

    public static void startDownload(Context context, String videoId) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(Constants.EXTRA_VIDEO_ID, videoId);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Create notification channel for Android O and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "Download Channel",
                    NotificationManager.IMPORTANCE_LOW
            );
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An intent with no video id is dropped before any notification is posted.
        if (intent == null) return;

        String videoId = intent.getStringExtra(Constants.EXTRA_VIDEO_ID);
        if (videoId == null) return;

        // Create notification for download progress
        notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_download)
                .setContentTitle("Video will be downloaded")
                .setContentText("Preparing download...")
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setProgress(100, 0, true);  // Start indeterminate progress

        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());

        // Download the file
        downloadFile(videoId);
    }

    private void downloadFile(String videoId) {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            // Create download directory
            File downloadDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), "FreeVidLibrary");

            // The folder is created on first use. The file is named video_<id>.mp4, so downloading
            // the same id again replaces the earlier file when the output stream is opened.
            if (!downloadDir.exists()) {
                downloadDir.mkdirs();
            }

            // Create output file
            File outputFile = new File(downloadDir, "video_" + videoId + ".mp4");

            // Set up connection to Google Drive
            URL url = new URL(new Video(videoId).getDownloadUrl());
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // Check if response is successful
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Any status other than 200 ends the download with an error notification;
                // returning here still runs the finally block, which disconnects.
                updateNotificationWithError("Failed to download: Server returned code " + connection.getResponseCode());
                return;
            }

            // Get the file length
            int fileLength = connection.getContentLength();

            // Update notification with actual progress if available
            if (fileLength > 0) {
                // getContentLength is -1 when the length is unknown, and then the bar stays
                // indeterminate with no percentage updates. A known length switches it to a
                // determinate bar at 0.
                notificationBuilder.setProgress(100, 0, false);
                notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
            }

            // Download the file
            inputStream = connection.getInputStream();
            outputStream = new FileOutputStream(outputFile);

            byte[] buffer = new byte[4096];
            long total = 0;
            int count;

            // Each chunk of up to 4096 bytes triggers one notification update when the length is
            // known.
            while ((count = inputStream.read(buffer)) != -1) {
                total += count;

                // Update progress if content length is known
                if (fileLength > 0) {
                    // total is a long, so total * 100 does not overflow. For example, 1,048,576 of
                    // 4,194,304 bytes gives 104,857,600 / 4,194,304 = 25%.
                    updateNotificationProgress((int) (total * 100 / fileLength));
                }

                outputStream.write(buffer, 0, count);
            }

            // Download complete
            updateNotificationComplete(outputFile);

        } catch (Exception e) {
            // Any exception lands here, including a bad URL, an I/O failure or a FileProvider
            // error thrown in the completion step. The notification then shows the failure text.
            updateNotificationWithError("Download failed: " + e.getMessage());
        } finally {
            // Close resources
            try {
                // An IOException while closing is swallowed so it cannot replace the notification
                // already shown. The connection is disconnected afterwards either way.
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ignored) {
            }

            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void updateNotificationProgress(int progress) {
        notificationBuilder.setContentText("Downloading: " + progress + "%")
                .setProgress(100, progress, false);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    /**
     * setProgress(0, 0, false) removes the bar. A tap opens the video through the app's
     * FileProvider, and auto-cancel then dismisses the notification.
     */
    private void updateNotificationComplete(File outputFile) {
        notificationBuilder.setContentText("Download complete")
                .setProgress(0, 0, false)
                .setAutoCancel(true);

        // Create intent to open the file
        Intent openIntent = new Intent(Intent.ACTION_VIEW);
        // getUriForFile throws IllegalArgumentException if the file lies outside the provider's
        // configured paths, and the caller's catch turns that into an error notification.
        Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", outputFile);
        openIntent.setDataAndType(fileUri, "video/mp4");
        openIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 0, openIntent, PendingIntent.FLAG_IMMUTABLE));

        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());

        // Show toast on main thread
        new Handler(getMainLooper()).post(() -> {
            Toast.makeText(getApplicationContext(),
                    "Downloaded video",
                    Toast.LENGTH_SHORT).show();
        });
    }

    private void updateNotificationWithError(String errorMessage) {
        // Uses the same builder as the progress updates, so the title set in onHandleIntent stays
        // while the text becomes the error. The bar is removed, and a tap dismisses the
        // notification.
        notificationBuilder.setContentText(errorMessage)
                .setProgress(0, 0, false)
                .setAutoCancel(true);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }
}
