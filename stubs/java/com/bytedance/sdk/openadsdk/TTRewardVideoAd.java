/* Stand-in for the TT ad network SDK (an ad service, not served): a reward video, served as a
   full-screen placeholder whose "video" ends after a second and earns the reward. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TTRewardVideoAd {
    private static final long VIDEO_TIME = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int rewardAmount;
    private final String rewardName;
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }

    TTRewardVideoAd(int rewardAmount, String rewardName) {
        this.rewardAmount = rewardAmount;
        this.rewardName = rewardName;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * A close before the video ends earns nothing.
     */
    public void showRewardVideoAd(Activity activity) {
        final Runnable videoEnd = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoComplete();
                    listener.onRewardVerify(true, rewardAmount, rewardName);
                }
            }
        };
        final FrameLayout adView = AdPlaceholder.create(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdVideoBarClick();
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
        activity.addContentView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onAdShow();
        }
        // The SDK plays a real video in its own activity; the stub overlays the current content
        // view and, one second later unless closed, reports completion and a verified reward with
        // the amount and name it was built with.
        handler.postDelayed(videoEnd, VIDEO_TIME);
    }
}
