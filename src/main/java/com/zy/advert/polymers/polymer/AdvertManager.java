/*
 * Holds one process-wide instance of each ad-format wrapper (splash, native, interstitial, banner,
 * reward video, full-screen video). All six are created when the manager is constructed, and each
 * getter always returns that same object. The single AdvertManager is built lazily the first time
 * get() touches the nested holder class, so no explicit locking is needed. loadImage is a small
 * helper that passes a view and a URL on to a_2.
 */
package com.zy.advert.polymers.polymer;

import android.widget.ImageView;

import com.a.a_2;
import com.zy.advert.polymers.polymer.wrapper.BannerWrapperImpl;
import com.zy.advert.polymers.polymer.wrapper.FullScreenVideoImpl;
import com.zy.advert.polymers.polymer.wrapper.IntersitialWrapperImpl;
import com.zy.advert.polymers.polymer.wrapper.NativeWrapperImpl;
import com.zy.advert.polymers.polymer.wrapper.RewardVideoWrapperImpl;
import com.zy.advert.polymers.polymer.wrapper.SplashWrapperImpl;

public class AdvertManager {
    private AdvertManager() {
    }

    private final SplashWrapperImpl splashWrapper = new SplashWrapperImpl();
    private final NativeWrapperImpl nativeWrapper = new NativeWrapperImpl();
    private final IntersitialWrapperImpl interstitialWrapper = new IntersitialWrapperImpl();
    private final BannerWrapperImpl bannerWrapper = new BannerWrapperImpl();
    private final RewardVideoWrapperImpl rewardVideoWrapper = new RewardVideoWrapperImpl();
    private final FullScreenVideoImpl fullScreenVideoWrapper = new FullScreenVideoImpl();


    /**
     * The JVM runs class initialization of this holder once and does it thread-safely, so get()
     * lazily creates exactly one manager.
     */
    private static class SingletonHolder {
        private static AdvertManager instance = new AdvertManager();
    }

    public static AdvertManager get() {
        return SingletonHolder.instance;
    }

    public BannerWrapperImpl getBannerWrapper() {
        return bannerWrapper;
    }

    public FullScreenVideoImpl getFullScreenVideoWrapper() {
        return fullScreenVideoWrapper;
    }

    public IntersitialWrapperImpl getInterstitialWrapper() {
        return interstitialWrapper;
    }

    public NativeWrapperImpl getNativeWrapper() {
        return nativeWrapper;
    }

    public RewardVideoWrapperImpl getRewardVideoWrapper() {
        return rewardVideoWrapper;
    }

    public SplashWrapperImpl getSplashWrapper() {
        return splashWrapper;
    }

    public void loadImage(ImageView imageView, String url) {
        // Returns without doing anything when either argument is null; otherwise the view's own
        // context is used to construct a_2.
        if (url == null || imageView == null) {
            return;
        }
        new a_2(imageView.getContext()).a(imageView)
                .a(url, true, true);
    }
}
