/* Stand-in for the TT ad network SDK (an ad service, not served): the ad loader. Every load answers
   on the main looper: an empty code id fails, any other fills with a placeholder ad. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface InteractionAdListener {
        void onError(int code, String message);

        void onInteractionAdLoad(TTInteractionAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
    }

    public void loadInteractionAd(final AdSlot adSlot, final InteractionAdListener listener) {
        // Posted even when called on the main thread, so the listener never runs inside the load
        // call. No request leaves the device, unlike the SDK, which fetches the ad from its
        // servers.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (AdPlaceholder.isEmpty(adSlot)) {
                    listener.onError(AdPlaceholder.ERROR_CODE, AdPlaceholder.ERROR_MESSAGE);
                } else {
                    listener.onInteractionAdLoad(new TTInteractionAd());
                }
            }
        });
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAd(adSlot, listener, false);
    }

    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAd(adSlot, listener, true);
    }

    private void loadExpressAd(final AdSlot adSlot, final NativeExpressAdListener listener, final boolean interstitial) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (AdPlaceholder.isEmpty(adSlot)) {
                    listener.onError(AdPlaceholder.ERROR_CODE, AdPlaceholder.ERROR_MESSAGE);
                } else {
                    List<TTNativeExpressAd> ads = new ArrayList<>();
                    // Always one ad here, because setAdCount keeps nothing in AdSlot. The SDK can
                    // return up to the count the slot asked for.
                    ads.add(new TTNativeExpressAd(context, adSlot, interstitial));
                    listener.onNativeExpressAdLoad(ads);
                }
            }
        });
    }

    /**
     * The placeholder fills at once, so the fetch timeout (ms) is never reached.
     */
    public void loadSplashAd(final AdSlot adSlot, final SplashAdListener listener, int timeout) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (AdPlaceholder.isEmpty(adSlot)) {
                    listener.onError(AdPlaceholder.ERROR_CODE, AdPlaceholder.ERROR_MESSAGE);
                } else {
                    listener.onSplashAdLoad(new TTSplashAd(context));
                }
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (AdPlaceholder.isEmpty(adSlot)) {
                    listener.onError(AdPlaceholder.ERROR_CODE, AdPlaceholder.ERROR_MESSAGE);
                } else {
                    listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot.getRewardAmount(), adSlot.getRewardName()));
                }
            }
        });
    }

    public void loadFullScreenVideoAd(final AdSlot adSlot, final FullScreenVideoAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (AdPlaceholder.isEmpty(adSlot)) {
                    listener.onError(AdPlaceholder.ERROR_CODE, AdPlaceholder.ERROR_MESSAGE);
                } else {
                    listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
                }
            }
        });
    }
}
