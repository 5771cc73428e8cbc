/*
 * Loads an openadsdk banner express ad, renders it to a view and places that view in a caller's
 * container. loadAd requests one ad, sized by getAdSlot from the config. The load listener takes
 * the first ad, sets a 30-second slide interval and attaches the shared interaction listener, then
 * starts render. Only a successful render stores adView and calls onAdLoad, and isReady() needs
 * both the flag and that view. A dislike selection reports close and empties the cached container,
 * and onDestroy destroys the SDK ad and drops the view.
 */
package com.zy.advert.polymers.ttad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zy.advert.basics.configs.ADOnlineConfig;
import com.zy.advert.basics.configs.ZyBannerSize;
import com.zy.advert.basics.models.ADBannerModels;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.ttad.config.TTAdManagerHolder;

import java.util.List;

public class ADNativeExpressBannerModelOfTT extends ADBannerModels {
    private final String TAG = "zy_banner express ";
    private TTNativeExpressAd ttAd;
    private View adView;
    /**
     * Width and height live in fields: matchAdSize only overwrites them for BANNER_320_100 and
     * nothing resets them, so once a load switches this instance to 600x150 later loads keep that
     * size.
     */
    private int width = 600;
    private int height = 90;

    /**
     * 广告尺寸匹配
     *
     * @param config
     */
    private void matchAdSize(ADOnlineConfig config) {
        ZyBannerSize zyBannerSize = config.getBannerSize();
        if (ZyBannerSize.BANNER_320_100.equals(zyBannerSize)) {
            width = 600;
            height = 150;
        }
    }

    /**
     * 获得广告提交数据
     *
     * @param activity
     * @return
     */
    private AdSlot getAdSlot(Activity activity) {
        ADOnlineConfig config = getConfig();
        // Orientation defaults to 1 when no config is present. Without a config the express size
        // stays at the field values, 600x90 unless a previous load changed them.
        int orientationId = 1;
        if (config != null) {
            matchAdSize(config);
            orientationId = TTAdManagerHolder.getOrientation(activity, config.getOrientation());
        }

        return new AdSlot.Builder().setCodeId(getSubKey())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .setImageAcceptedSize(640, 320)
                .setOrientation(TTAdManagerHolder.getOrientation(activity, orientationId))
                .build();
    }

    /**
     * 广告监听
     *
     * @return
     */
    private TTAdNative.NativeExpressAdListener getLoadListener() {
        return new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                isReady = false;
                onAdLoadFail(code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is reported as a load failure.
                if (ads == null) {
                    onAdLoadFail(-1, "no ad");
                    return;
                }
                // Only the first ad in the list is used, since the slot asks for a single ad.
                if (ads.size() <= 0) {
                    onAdLoadFail(-1, "no ad");
                    return;
                }
                //获取广告信息,渲染广告图片
                isReady = true;
                TTNativeExpressAd ad = ads.get(0);
                // 30 * 1000 = 30000 ms between rotations.
                ad.setSlideIntervalTime(30 * 1000);//轮训时间
                ad.setExpressInteractionListener(interactionListener);
                ad.render();
                ttAd = ad;
                // Without a valid activity the dislike callback is never attached, so closing
                // through the dislike menu will not report onAdClosed for this ad.
                Activity activity = getValidActivity();
                if (activity == null) {
                    return;
                }
                ad.setDislikeCallback(activity, getDisLikeListener());
            }
        };
    }

    /**
     * One listener instance is shared by every ad this model loads, so callbacks from any of them
     * reach the same model methods.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener interactionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
        @Override
        public void onAdClicked(View view, int type) {
            ADNativeExpressBannerModelOfTT.this.onAdClicked();
        }

        @Override
        public void onAdShow(View view, int type) {
            ADNativeExpressBannerModelOfTT.this.onAdShow();
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            // A render failure is reported as a show failure; onAdLoad is not called and adView
            // keeps whatever view it held before.
            onAdShowFail(code, msg);

        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            if (adView != null) {
                adView = null;
            }
            // The load is reported only after render, so the view is ready to be added when
            // listeners hear onAdLoad.
            adView = view;
            onAdLoad();
        }
    };

    /**
     * 不喜欢(关闭)回调
     *
     * @return
     */
    private TTAdDislike.DislikeInteractionCallback getDisLikeListener() {
        return new TTAdDislike.DislikeInteractionCallback() {

            @Override
            public void onSelected(int position, String value) {
                // Close is reported first, then the container returned by getContainer is emptied
                // if there is one, removing the banner view.
                onAdClosed();
                if (getContainer() != null) {
                    getContainer().removeAllViews();
                }
            }

            @Override
            public void onCancel() {
                LogUtils.d(TAG + "onCancel");
            }
        };
    }

    @Override
    public boolean isReady() {
        // Example: after onNativeExpressAdLoad sets the flag but before render succeeds, adView is
        // null, so this returns false and also clears the flag.
        if (isReady && adView == null) {
            return isReady = false;
        }
        return isReady;
    }

    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);
        Activity mActivity = getValidActivity();
        if (mActivity == null) {
            LogUtils.d(TAG + "activity is null");
            return;
        }
        try {
            TTAdManager ttAdManager = TTAdManagerHolder.getInstance(mActivity, getAppKey());
            //创建TTAdNative对象,用于调用广告请求接口
            TTAdNative mTTAdNative = ttAdManager.createAdNative(mActivity);
            mTTAdNative.loadBannerExpressAd(getAdSlot(mActivity), getLoadListener());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the SDK ad and dropping adView makes isReady() false afterwards even if the
        // flag was still set.
        if (ttAd != null) {
            ttAd.destroy();
            ttAd = null;
        }
        if (adView != null) {
            adView = null;
        }
    }

    @Override
    public void showAd(ViewGroup container) {
        // A null container returns with only a log and no show-failure callback.
        if (container == null) {
            LogUtils.d(TAG + " container is null");
            return;
        }
        if (!isReady()) {
            //无缓存直接返回
            onAdShowFail(-1, "unReady");
            return;
        }
        try {
            // The view is detached from any previous parent first, because Android's addView
            // throws if the child already has a parent.
            AppUtils.removeParentView(adView);
            LogUtils.d("zy_banner toutiao show!");
            // The container is cached before being emptied, so the dislike callback can later
            // clear the same container.
            cacheContainer(container);
            container.removeAllViews();
            container.addView(adView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
