package com.tiktok.videoapp;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.HostServer;

/**
 * The start, the host's part only: serves a data folder (-Dvideoapp.data, stubs/data unless given) through
 * the stand-in server on loopback (-Dvideoapp.port, a free one unless given), points both settings at it,
 * launches MainActivity under Robolectric and prints what the home screen shows. The test run leaves it
 * out; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        HttpServer server = HostServer.start(Integer.getInteger("videoapp.port", 0),
                Paths.get(System.getProperty("videoapp.data", "stubs/data")));
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("videoapp.base_url", url);
        System.setProperty("videoapp.drive_url", url);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View progressBar = activity.findViewById(R.id.progressBar);
        FakeHosts.idleUntil(() -> progressBar.getVisibility() == View.GONE);

        StringBuilder screen = new StringBuilder("Home screen (site at " + url + "):\n");
        TextView errorText = activity.findViewById(R.id.errorText);
        if (errorText.getVisibility() == View.VISIBLE) {
            screen.append(errorText.getText()).append("\n[").append(activity.getString(R.string.retry)).append("]\n");
        } else {
            RecyclerView grid = activity.findViewById(R.id.categoriesRecyclerView);
            grid.measure(0, 0);
            grid.layout(0, 0, 1080, 1920);
            for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
                TextView name = grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.categoryName);
                screen.append("[").append(name.getText()).append("]\n");
            }
        }
        System.out.print(screen);
        server.stop(0);
    }
}
