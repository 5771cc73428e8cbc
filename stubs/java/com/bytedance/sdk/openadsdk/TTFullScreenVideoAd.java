/* Stand-in for the TT ad network SDK (an ad service, not served): a full-screen video, served as a
   full-screen placeholder whose "video" ends after a second unless skipped. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTFullScreenVideoAd {
    /**
     * A fixed second for every ad, where the SDK's video runs for the length of the served video.
     */
    private static final long VIDEO_TIME = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        final FrameLayout adView = AdPlaceholder.create(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdVideoBarClick();
                }
            }
        });
        final TextView skip = AdPlaceholder.addControl(adView, "Skip", "skip", Gravity.TOP | Gravity.START, null);
        final Runnable videoEnd = new Runnable() {
            @Override
            public void run() {
                skip.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onVideoComplete();
                }
            }
        };
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(videoEnd);
                skip.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onSkippedVideo();
                }
            }
        });
        AdPlaceholder.addControl(adView, "X", "close", Gravity.TOP | Gravity.END, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(videoEnd);
                ((ViewGroup) adView.getParent()).removeView(adView);
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
        // Laid over the calling activity's own content, where the SDK shows the video in an
        // activity of its own.
        activity.addContentView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onAdShow();
        }
        handler.postDelayed(videoEnd, VIDEO_TIME);
    }
}
