/*
 * Shows Video items as item_video cards, each with a Glide-loaded thumbnail and a download button,
 * and routes taps to a VideoClickListener. Unlike CategoryAdapter, it replaces its whole list
 * through updateVideos and refreshes every card. The stored interstitial is passed to every bind,
 * and the download button shows it when it is present and ready.
 */
package com.tiktok.videoapp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    /**
     * Replaced as a whole by updateVideos, and no per-item change notifications are sent.
     */
    private List<Video> videos;
    private VideoClickListener listener;
    private MaxInterstitialAd interstitialAd;

    public interface VideoClickListener {
        void onVideoClick(Video video);
        void onDownloadClick(Video video);
    }

    public VideoAdapter(List<Video> videos, VideoClickListener listener) {
        this.videos = videos;
        this.listener = listener;
        this.interstitialAd = interstitialAd;
    }

    /**
     * notifyDataSetChanged rebinds every visible card, which requests each thumbnail through Glide
     * again.
     */
    public void updateVideos(List<Video> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        Video video = videos.get(position);
        holder.bind(video, listener, interstitialAd);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView thumbnailImage;
        Button downloadButton;
        ProgressBar progressBar;

        VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.videoCard);
            thumbnailImage = itemView.findViewById(R.id.thumbnailImage);
            downloadButton = itemView.findViewById(R.id.downloadButton);
            progressBar = itemView.findViewById(R.id.progressBar);
        }

        /**
         * Glide shows placeholder_thumbnail while loading and error_thumbnail if the load fails,
         * with a cross-fade. Loading into the same ImageView cancels the request from the card's
         * earlier bind, so a recycled card does not show a stale image.
         */
        void bind(Video video, VideoClickListener listener, MaxInterstitialAd ad) {
            // Load thumbnail using Glide
            Glide.with(itemView.getContext())
                    .load(video.getThumbnailUrl())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.placeholder_thumbnail)
                            .error(R.drawable.error_thumbnail))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(thumbnailImage);

            // Set click listeners
            thumbnailImage.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onVideoClick(video);
                }
            });

            // The listener is called first, and then the ad is shown. Each step is skipped when
            // its object is null, and the ad is also skipped when it has not loaded.
            downloadButton.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onDownloadClick(video);
                }
                if (ad != null && ad.isReady()) {
                    ad.showAd();
                }
            });

            // The card's spinner is hidden on every bind, so a recycled card never keeps one
            // visible.
            progressBar.setVisibility(View.GONE);
        }
    }
}
