/* Stand-in for the TT ad network SDK (an ad service, not served): an express (template) ad, served as
   a placeholder view, as a banner or as an interstitial in its own window. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class TTNativeExpressAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameLayout adView;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /**
     * A banner carries its own close control ("X", the dislike) and reports its show when it is
     * attached to a window; an interstitial gets its close control from showInteractionExpressAd.
     */
    TTNativeExpressAd(Context context, AdSlot adSlot, boolean interstitial) {
        width = adSlot.getExpressViewWidth();
        height = adSlot.getExpressViewHeight();
        adView = AdPlaceholder.create(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(v, AdPlaceholder.INTERACTION_TYPE);
                }
            }
        });
        if (interstitial) {
            return;
        }
        AdPlaceholder.addControl(adView, "X", "close", Gravity.TOP | Gravity.END, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dislikeCallback != null) {
                    dislikeCallback.onSelected(0, "close");
                }
            }
        });
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onAdShow(v, AdPlaceholder.INTERACTION_TYPE);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public View getExpressAdView() {
        return adView;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The activity is ignored and no dislike dialog is shown: the stub's X calls onSelected(0,
     * "close") directly, whereas the SDK first opens its dislike dialog.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    /**
     * The placeholder does not rotate.
     */
    public void setSlideIntervalTime(int intervalTime) {
    }

    /**
     * Nothing is rendered: the stub always posts onRenderSuccess to the main thread with the
     * slot's requested width and height unchanged, and never calls onRenderFail as the SDK does
     * when a template fails to render.
     */
    public void render() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(adView, width, height);
                }
            }
        });
    }

    /**
     * Adds a window: container (added to the WindowManager) > frame > frameParent, which holds the
     * ad's frame (adFrame > ad view) and the close ImageView. The close removes the window.
     */
    public void showInteractionExpressAd(final Activity activity) {
        final FrameLayout container = new FrameLayout(activity);
        container.setBackgroundColor(0x99000000);
        FrameLayout frame = new FrameLayout(activity);
        container.addView(frame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        FrameLayout frameParent = new FrameLayout(activity);
        frame.addView(frameParent);
        FrameLayout adFrame = new FrameLayout(activity);
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        // The stub sizes the interstitial as a fixed 280 dp square and ignores the slot's express
        // width and height, which the SDK uses to size its template.
        int size = (int) (280 * activity.getResources().getDisplayMetrics().density);
        adFrame.addView(adView, new FrameLayout.LayoutParams(size, size));
        frameParent.addView(adFrame);
        ImageView close = new ImageView(activity);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setContentDescription("close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.getWindowManager().removeView(container);
            }
        });
        frameParent.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        activity.getWindowManager().addView(container, new WindowManager.LayoutParams());
        if (listener != null) {
            listener.onAdShow(adView, AdPlaceholder.INTERACTION_TYPE);
        }
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        dislikeCallback = null;
    }
}
