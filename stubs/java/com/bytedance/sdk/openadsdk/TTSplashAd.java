/* Stand-in for the TT ad network SDK (an ad service, not served): a splash ad, served as a placeholder
   view with a "Skip" control (bottom corner: the app's own skip button goes top right) that runs for
   five seconds once it is on screen. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class TTSplashAd {
    private static final long SHOW_TIME = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameLayout splashView;
    private AdInteractionListener listener;

    private final Runnable timeOver = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onAdTimeOver();
            }
        }
    };

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    TTSplashAd(Context context) {
        splashView = AdPlaceholder.create(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(v, AdPlaceholder.INTERACTION_TYPE);
                }
            }
        });
        AdPlaceholder.addControl(splashView, "Skip", "skip", Gravity.BOTTOM | Gravity.END, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(timeOver);
                if (listener != null) {
                    listener.onAdSkip();
                }
            }
        });
        splashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onAdShow(v, AdPlaceholder.INTERACTION_TYPE);
                }
                // The stub's five-second timer starts on every attach and stops on skip or detach,
                // and its Skip control shows no countdown, unlike the SDK's splash.
                handler.postDelayed(timeOver, SHOW_TIME);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(timeOver);
            }
        });
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
