/* Stand-in for the TT ad network SDK (an ad service, not served): the old-style interstitial
   (interaction) ad, served as a placeholder in its own window with a close control. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class TTInteractionAd {
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdDismiss();

        void onAdShow();
    }

    TTInteractionAd() {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The placeholder is no app-download ad, so this is never 4 (download).
     */
    public int getInteractionType() {
        return AdPlaceholder.INTERACTION_TYPE;
    }

    /**
     * Nothing is downloaded, so the listener is never called.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /**
     * Unlike the SDK, which shows a fetched ad creative, this stub puts a fixed 280 dp placeholder
     * square in a dimmed window of its own, and its X removes that window and reports onAdDismiss.
     */
    public void showInteractionAd(final Activity activity) {
        final FrameLayout container = new FrameLayout(activity);
        container.setBackgroundColor(0x99000000);
        FrameLayout adView = AdPlaceholder.create(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
        AdPlaceholder.addControl(adView, "X", "close", Gravity.TOP | Gravity.END, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.getWindowManager().removeView(container);
                if (listener != null) {
                    listener.onAdDismiss();
                }
            }
        });
        int size = (int) (280 * activity.getResources().getDisplayMetrics().density);
        container.addView(adView, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        activity.getWindowManager().addView(container, new WindowManager.LayoutParams());
        if (listener != null) {
            listener.onAdShow();
        }
    }
}
