/*
 * Loads and shows an openadsdk interstitial express ad. One TTAdNative is created lazily and
 * reused for every load. The load listener replaces and destroys any earlier ad, raises isReady
 * and calls onAdLoad before it starts render. showAd lowers readiness and shows the ad on the
 * activity from getValidActivity. When the ad reports a show, the code climbs the view's parents
 * to find an ImageView close button. Clicking it removes the enclosing window view through
 * WindowManager and reports onAdClosed.
 */
package com.zy.advert.polymers.ttad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zy.advert.basics.configs.ADOnlineConfig;
import com.zy.advert.basics.models.ADInterstitialModels;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.ttad.config.TTAdManagerHolder;

import java.util.List;

public class ADNativeExpressInterModelOfTT extends ADInterstitialModels {
    /**
     * Created on the first load and reused afterwards. It is nulled only by onDestroy, and while
     * it is null isReady() reports false.
     */
    private TTAdNative mTTAdNative;
    private TTNativeExpressAd mTTAd;

    private TTAdNative.NativeExpressAdListener expressAdListener = new TTAdNative.NativeExpressAdListener() {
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
            // An empty list is handled like a null one: load failure -1 "no ad", and any earlier
            // ad is left untouched.
            if (ads.size() == 0) {
                onAdLoadFail(-1, "no ad");
                return;
            }
            // The previous ad is destroyed before the new one takes its place.
            if (mTTAd != null) {
                // The earlier ad is destroyed before the reference is replaced, so only one SDK ad
                // is held at a time.
                mTTAd.destroy();
            }
            mTTAd = ads.get(0);
            mTTAd.setExpressInteractionListener(adInteractionListener);
            // Readiness and onAdLoad are reported once the ad is stored and before render; a
            // render failure arrives later through onAdShowFail.
            isReady = true;
            onAdLoad();
            mTTAd.render();
        }
    };

    private TTNativeExpressAd.ExpressAdInteractionListener adInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
        @Override
        public void onAdClicked(View view, int type) {
            ADNativeExpressInterModelOfTT.this.onAdClicked();
        }

        @Override
        public void onAdShow(View view, int type) {
            //初始化关闭按钮，关闭按钮存在于广告的父父布局中
            if (view != null) {
                // Without a view there is no close button to hook, but the show is still reported.
                initCloseView(view);
            }
            ADNativeExpressInterModelOfTT.this.onAdShow();
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            // Render failures come after onAdLoad was already reported, so listeners see them as
            // show failures, not load failures.
            onAdShowFail(code, msg);
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {

        }
    };

    /**
     * 获得广告提交数据
     *
     * @param activity
     * @return
     */
    private AdSlot getAdSlot(Activity activity) {
        ADOnlineConfig config = getConfig();
        int width = 600;
        int height = 600;
        int orientationId = 1;
        if (config != null) {
            width = config.getImageW();
            height = config.getImageH();
            orientationId = TTAdManagerHolder.getOrientation(activity, config.getOrientation());
        }
        return new AdSlot.Builder().setCodeId(getSubKey())
                .setSupportDeepLink(true)
                .setAdCount(1)
                //设置期望的模板广告大小
                .setExpressViewAcceptedSize(width, height)
                .setOrientation(orientationId)
                .setImageAcceptedSize(640, 320)
                .build();
    }

    @Override
    public boolean isReady() {
        // After onDestroy nulls the native loader, this clears the flag, so a model that has been
        // destroyed never reports ready.
        if (isReady && mTTAdNative == null) {
            return isReady = false;
        }
        return isReady;
    }

    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);
        Activity mActivity = getValidActivity();
        if (mActivity == null) {
            LogUtils.d("zy_tt inters activity is null");
            return;
        }
        try {
            // The loader is built only when missing, on the first load or after onDestroy, with
            // the app key from getAppKey.
            if (mTTAdNative == null) {
                TTAdManager ttAdManager = TTAdManagerHolder.getInstance(mActivity, getAppKey());
                //创建TTAdNative对象,用于调用广告请求接口
                mTTAdNative = ttAdManager.createAdNative(mActivity);
            }
            mTTAdNative.loadInteractionExpressAd(getAdSlot(mActivity), expressAdListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTTAd != null) {
            // The loaded ad is destroyed, and the native loader is dropped so isReady() turns
            // false.
            mTTAd.destroy();
        }
        if (mTTAdNative != null) {
            mTTAdNative = null;
        }
    }

    /**
     * 展示插屏广告
     */
    @Override
    public void showAd() {
        if (!isReady()) {
            //无缓存直接返回
            onAdShowFail(-1, "un ready");
            return;
        }
        try {
            // Readiness is used up before the activity check, so a null activity or a thrown
            // exception still leaves the next showAd failing with "un ready" until a reload.
            isReady = false;//设置无缓存
            Activity mActivity = getValidActivity();
            if (mActivity == null) {
                return;
            }
            // A null activity above returns without any show-failure callback.
            mTTAd.showInteractionExpressAd(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
            onAdShowFail(-3, "error:" + e.getMessage());
        }

    }

    /**
     * 查找关闭按钮并设置点击监听
     *
     * @param miniWindowContainer
     */
    private void initCloseView(View miniWindowContainer) {
        // From the ad view the walk goes up two parents to windowFrameParent, then two more to
        // windowFrameContainer. Any missing parent, or one that is not a ViewGroup, ends the
        // search without a close listener.
        ViewParent windowFrame = miniWindowContainer.getParent();
        ViewGroup windowFrameParent = null;
        if (windowFrame != null) {
            ViewParent windowFrameParentTemp = windowFrame.getParent();
            if (windowFrameParentTemp != null) {
                try {
                    // A failed cast throws ClassCastException, which is caught and printed and
                    // leaves the variable null, so the method returns at the null check below.
                    windowFrameParent = (ViewGroup) windowFrameParentTemp;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (windowFrameParent == null) {
            return;
        }
        ViewParent windowFrameParentParent = windowFrameParent.getParent();
        ViewGroup windowFrameContainer = null;
        if (windowFrameParentParent != null) {
            ViewParent windowFrameContainerTemp = windowFrameParentParent.getParent();
            if (windowFrameContainerTemp != null) {
                try {
                    windowFrameContainer = (ViewGroup) windowFrameContainerTemp;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (windowFrameContainer == null) {
            return;
        }
        // Only the first direct ImageView child of windowFrameParent gets the listener; nested
        // children are not searched.
        for (int i = 0; i < windowFrameParent.getChildCount(); i++) {
            View child = windowFrameParent.getChildAt(i);
            if (child instanceof ImageView) {
                setCloseListener(windowFrameContainer, (ImageView) child);
                return;
            }
        }
    }

    /**
     * 关闭插屏广告
     *
     * @param container
     */
    private void removeInters(ViewGroup container) {
        Activity activity = getValidActivity();
        if (activity == null) {
            return;
        }
        try {
            WindowManager windowManager = activity.getWindow().getWindowManager();
            // The container is removed from the window synchronously, and onAdClosed is reported
            // only if that removal does not throw.
            windowManager.removeViewImmediate(container);
            onAdClosed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置关闭按钮监听
     *
     * @param container
     * @param imageView
     */
    private void setCloseListener(ViewGroup container, ImageView imageView) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The container captured here is the one found in initCloseView.
                removeInters(container);
            }
        });
    }


}
