/*
 * Runs a splash ad session over AdManager's splash list. prepareAds opens the session and stores
 * the config. showNextAd gives each usable model that config and a listener, attaches a skip
 * button and a full-screen overlay to the current activity, and shows the ad into the overlay. The
 * listener moves to the next model on any failure, starts a 5.5-second countdown when an ad shows,
 * and ends the session on close. closeSplash tells the app's splash listener to launch, dismiss
 * removes the views, and reset clears instance and static state; isActive is then false until
 * prepareAds or resume sets it again.
 */
package com.zy.advert.polymers.polymer.wrapper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.ADOnlineConfig;
import com.zy.advert.basics.listener.OnAdListener;
import com.zy.advert.basics.listener.OnSplashListeners;
import com.zy.advert.basics.models.ADSplashModels;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.R;
import com.zy.advert.polymers.polymer.statistics.DataAgent;
import com.zy.advert.polymers.polymer.utils.ClockTicker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Drives one splash session. It walks AdManager's splash list in order and shows the first usable
 * model in a full-screen overlay on the current activity. The session ends on skip, timeout, ad
 * close, or when no model is left.
 */
public class SplashWrapperImpl {

    private final String logPrefix = "zy_splash ";
    /**
     * Weak reference to the skip button. attachToActivity creates it on the activity's content
     * view, or startCountdown creates it on adContainer when none exists.
     */
    private WeakReference<TextView> skipView;
    /**
     * Non-null from the first onAdShow of a session until reset. While it exists, a second
     * onAdShow dismisses instead of restarting the countdown.
     */
    private ClockTicker clockTicker;
    /**
     * Static, so the content group and overlay are shared by all instances. attachToActivity
     * builds them only while these are null, and reset clears them for the next session.
     */
    private static WeakReference<ViewGroup> contentGroup;
    /**
     * Read only as the fallback parent for a skip view in startCountdown; reset clears it.
     */
    private WeakReference<ViewGroup> adContainer;
    private static WeakReference<ViewGroup> overlayLayout;
    /**
     * Set by prepareAds and given to each model showNextAd tries. While it is null, showNextAd
     * ends the session at once. reset leaves it in place.
     */
    private ADOnlineConfig splashConfig;
    /**
     * Position in the splash list of the model last tried. -1 means none yet, so the next scan
     * starts at index 0.
     */
    private int adIndex = -1;
    /**
     * The model being shown. While it is null, closeSplash does nothing beyond resetting adIndex.
     * reset destroys and clears it.
     */
    private ADSplashModels currentModel;
    /**
     * Set on ad show and cleared when closeSplash records the close event.
     */
    private boolean isShown;
    private WeakReference<ViewGroup> adLayer;
    /**
     * True from prepareAds or resume until the next pause or reset.
     */
    private boolean isActive;
    /**
     * Platform of the last ad shown.
     */
    private String currentPlatform;
    private final String logTag = "zy_";

    public SplashWrapperImpl() {
    }

    /**
     * Rounds to the nearest pixel: 34dp at density 2.75 gives 93.5 + 0.5, stored as 94px.
     */
    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Builds the skip button hidden and positions it by container type. For any other container
     * type it is added with default params.
     */
    private TextView createSkipView(ViewGroup container) {
        Context context = container.getContext();
        TextView skipView = new TextView(context);
        // Stays invisible until startCountdown runs on ad show, so the empty overlay cannot be
        // skipped.
        skipView.setVisibility(View.INVISIBLE);
        skipView.setId(R.id.text_skip);
        // Added before positioning because the ConstraintLayout branch refers to the view by id in the set
        // applied to the container.
        container.addView(skipView);
        // Styled with a background drawable, at least 34dp tall and 88dp wide, with 14sp black
        // text centered and 12dp by 4dp padding.
        skipView.setBackgroundResource(R.drawable.sdk_ad_count_cancel);
        skipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        skipView.setMinHeight(dpToPx(context,34.0f));
        skipView.setMinWidth(dpToPx(context,88.0f));
        skipView.setGravity(Gravity.CENTER);
        // The starting label uses 5 to match the countdown length set in startClock.
        skipView.setText(String.format(skipView.getContext().getString(R.string.sdk_ad_cancel),5));
        skipView.setTextColor(Color.BLACK);
        skipView.setPadding(dpToPx(context,12), dpToPx(context,4), dpToPx(context,12), dpToPx(context,4));
        // Clicking skip closes the splash with the current page and media, the same call a timeout
        // makes.
        skipView.setClickable(true);
        skipView.setFocusable(true);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d("zy_splash skip");
                closeSplash(getCurrentPage(),getAdMedia());
            }
        });
        ViewGroup.MarginLayoutParams layoutParams;
        // Each layout branch puts the button in the top end corner, 6dp from the edge and 16dp
        // from the top.
        if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.rightMargin = dpToPx(context,6);
            lp.topMargin = dpToPx(context,16);
            layoutParams = lp;
        } else if (container instanceof FrameLayout) {
            FrameLayout.LayoutParams lp =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.END | Gravity.TOP;
            lp.rightMargin = dpToPx(context,6);
            lp.topMargin = dpToPx(context,16);
            layoutParams = lp;
        } else if (container instanceof LinearLayout) {
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.END | Gravity.TOP;
            lp.rightMargin = dpToPx(context,6);
            lp.topMargin = dpToPx(context,16);
            layoutParams = lp;
        } else if (container instanceof ConstraintLayout) {
            // This branch returns early because the position is applied through set.applyTo on the
            // container, not through setLayoutParams.
            ConstraintSet set = new ConstraintSet();
            ConstraintLayout constraintLayout = (ConstraintLayout) container;
            // Cloning first keeps the constraints of the container's other children when the set
            // is applied.
            set.clone(constraintLayout);
            set.constrainHeight(skipView.getId(), ViewGroup.LayoutParams.WRAP_CONTENT);
            set.constrainWidth(skipView.getId(), ViewGroup.LayoutParams.WRAP_CONTENT);
            set.connect(skipView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END,
                    dpToPx(context,6));
            set.connect(skipView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP,
                    dpToPx(context,16));
            set.applyTo(constraintLayout);
            return skipView;
        } else {
            return skipView;
        }
        skipView.setLayoutParams(layoutParams);
        return skipView;
    }

    /**
     * Posted to the view because ticker callbacks may arrive off the main thread. The time is cast
     * to int before formatting.
     */
    private void updateCountdown(final long time) {
        // A skip view that was collected or never created makes this do nothing.
        final TextView skipView = getSkipView();
        if (skipView != null) {
            skipView.post(new Runnable() {
                @Override
                public void run() {
                    skipView.setText(String.format(skipView.getContext().getString(R.string.sdk_ad_cancel),(int)time));
                }
            });
        }
    }

    /**
     * Only the first call of a session creates the views. Later calls reuse the static references
     * until reset clears them.
     */
    private void attachToActivity(Activity activity) {
        // The content group is the activity's android.R.id.content frame. The skip view is added
        // to it here, before the overlay, which is why startCountdown later brings it to the
        // front.
        if (contentGroup == null) {
            ViewGroup activityGroup = activity
                    .getWindow()
                    .getDecorView()
                    .findViewById(android.R.id.content);
            contentGroup = new WeakReference<>(activityGroup);
            TextView skipView = createSkipView(activityGroup);
            this.skipView = new WeakReference<>(skipView);
        }
        if (overlayLayout == null) {
            // A match-parent FrameLayout laid over the activity's content; showNextAd passes it to
            // the model's showAd.
            FrameLayout contentView = new FrameLayout(activity);
            overlayLayout = new WeakReference<>(contentView);
            ViewGroup.LayoutParams contentBottomLayoutLayoutParams =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            try {
                // The overlay goes on top of the existing content and is what the ad is shown
                // into. A failure here is only logged.
                activity.addContentView(contentView,contentBottomLayoutLayoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The skip view is hidden, not removed. The overlay is emptied before it is detached.
     * Exceptions are swallowed so that dismiss always goes on to reset.
     */
    private void removeSplashViews(ViewGroup contentBottomView, ViewGroup contentView, TextView skipView) {
        // contentBottomView is the activity's content group, and contentView is the overlay inside
        // it.
        try {
            if (skipView != null) {
                skipView.setVisibility(View.GONE);
            }
            contentView.removeAllViews();
            contentBottomView.removeView(contentView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the session. adIndex is reset first so a later showNextAd starts from the top. With no
     * current model it returns without dismissing. Otherwise onAdShouldLaunch is called whenever a
     * listener exists and Constant.showPermission is false, and dismiss always runs.
     */
    void closeSplash(String page,String adMedia) {
        adIndex = -1;
        if (currentModel == null) {
            return;
        }
        // The global showing flag is cleared even when no listener is registered.
        Constant.showIngSplash = false;
        OnSplashListeners listener = null;
        // The listener comes from the current model's config, which showNextAd set from
        // splashConfig.
        ADOnlineConfig config = currentModel.getConfig();
        if (config != null) {
            listener = config.getSplashListener();
        }
        if (listener != null) {
            // While Constant.showPermission is true, the app gets no launch callback and no close
            // event is recorded, yet the views are still dismissed.
            if (!Constant.showPermission) {
                if (currentModel != null && isShown) {
                    // Cleared before tracking, so at most one close event is recorded per show.
                    isShown = false;
                    DataAgent.getInstance().trackAdEvent(
                            BaseAgent.getApplication(),"splash",
                            "close",
                            currentModel.getAppKey(),
                            currentModel.getSubKey(),
                            page,
                            currentModel.getPlatformName(),
                            adMedia);
                }
                LogUtils.d(logTag+"start close splash");
                listener.onAdShouldLaunch();
            }
        }
        // dismiss also runs reset, which destroys currentModel, so nothing may use the model after
        // this call.
        dismiss();
    }

    /**
     * Returns null for a missing reference or a collected view; callers must check.
     */
    private static ViewGroup getViewGroup(WeakReference<ViewGroup> weakReference) {
        ViewGroup group = null;
        if (weakReference != null) {
            group = weakReference.get();
        }
        return group;
    }

    /**
     * Each model gets one listener: showNextAd installs it only on models that have none. Every
     * callback acts on this instance's fields as they are when it fires.
     */
    private OnAdListener createAdListener() {
        return new OnAdListener() {
            @Override
            public void onAdShow(String platform,
                                 String appKey,
                                 String subKey,
                                 String adMedia,
                                 String page) {
                LogUtils.d(logTag +platform+ " splash onAdShow");
                // isShown gates the close event in closeSplash.
                isShown = true;
                // The global flag is also raised on load, and closeSplash clears it.
                Constant.showIngSplash = true;
                currentPlatform = platform;
                AppUtils.showToast(platform+" splash show");
                // The skip button and the timeout start only once the ad is shown, not while it
                // loads.
                startCountdown();
                DataAgent.getInstance().trackAdEvent(
                        BaseAgent.getApplication(),"splash",
                        "show",appKey,subKey,page,platform,adMedia);
            }

            @Override
            public void onAdShowFail(String platform,
                                     String appKey,
                                     String subKey,
                                     int code,
                                     String message,
                                     String adMedia,
                                     String page) {
                LogUtils.d(logTag+platform+" splash onAdShowFail,code:"+code+" msg:"+message);
                // Tries from the next position. Once the list runs out, showNextAd closes the
                // splash.
                showNextAd();
            }

            @Override
            public void onAdClicked(String platform,
                                    String appKey,
                                    String subKey,
                                    String adMedia,
                                    String page) {
                LogUtils.d(logTag+platform+" splash onAdClicked");
                DataAgent.getInstance().trackAdEvent(
                        BaseAgent.getApplication(),"splash",
                        "click",appKey,subKey,page,platform,adMedia);
            }

            @Override
            public void onAdClosed(String platform,
                                   String appKey,
                                   String subKey,
                                   String adMedia,
                                   String page) {
                LogUtils.d(logTag+platform+" splash onAdClosed");
                // Ad close and onAdShouldLaunch both end the session through the same path.
                closeSplash(page,adMedia);

            }

            @Override
            public void onTick(String platform,
                               String appKey,
                               String subKey,
                               long time,
                               String adMedia,
                               String page) {
                LogUtils.d("pq_"+platform+" splash onTick");
            }

            @Override
            public void onAdCompleted(String platform,
                                      String appKey,
                                      String subKey,
                                      String adMedia,
                                      String page) {
                LogUtils.d(logTag+platform+" splash onAdCompleted");
            }

            @Override
            public void onAdShouldLaunch(String platform,
                                         String appKey,
                                         String subKey,
                                         String adMedia,
                                         String page) {
                LogUtils.d(logTag+platform+" splash onAdShouldLaunch");
                // An onAdShouldLaunch from the ad ends the session the same way skip or timeout
                // does.
                closeSplash(page,adMedia);
            }

            @Override
            public void onAdError(String platform,
                                  String appKey,
                                  String subKey,
                                  int code,
                                  String message,
                                  String adMedia,
                                  String page) {
                LogUtils.d(logTag+platform+" splash onAdError,code:"+code+" msg:"+message);
                showNextAd();
            }

            @Override
            public void onAdStartLoad(String platform,
                                      String appKey,
                                      String subKey,
                                      String adMedia,
                                      String page) {
                DataAgent.getInstance().trackAdEvent(
                        BaseAgent.getApplication(),"splash",
                        "load",appKey,subKey,page,platform,adMedia);
            }

            @Override
            public void onAdLoadFail(String platform,
                                     String appKey,
                                     String subKey,
                                     int code,
                                     String message,
                                     String adMedia,
                                     String page) {
                LogUtils.d(logTag+platform+" splash onAdLoadFail,code:"+code+" msg:"+message);
                DataAgent.getInstance().trackAdEvent(
                        BaseAgent.getApplication(),"splash",
                        "fail",appKey,subKey,page,platform,adMedia);
                AppUtils.showToast("load "+platform+" fail");
                // A load failure, like a show failure or an error, moves straight to the next model.
                showNextAd();
            }

            @Override
            public void onAdLoad(String platform,
                                 String appKey,
                                 String subKey,
                                 String adMedia,
                                 String page) {
                LogUtils.d(logTag+platform+" splash onAdLoad");
                // The showing flag is raised as soon as an ad loads, before it appears.
                Constant.showIngSplash = true;
                DataAgent.getInstance().trackAdEvent(
                        BaseAgent.getApplication(),"splash",
                        "fetch",appKey,subKey,page,platform,adMedia);
            }
        };
    }

    private String getCurrentPage() {
        // currentModel may be null here; it is passed to AdManager.getPage as it is.
        return AdManager.getPage(currentModel);
    }

    private String getAdMedia() {
        if (currentModel != null) {
            return currentModel.getAdMedia();
        }
        return null;
    }

    /**
     * If a ticker already exists, a second show tears the session down instead of restarting the
     * countdown. A skip view is created on the ad container only when none exists.
     */
    private void startCountdown() {
        if (clockTicker != null) {
            dismiss();
            return;
        }
        startClock();
        TextView skipView = getSkipView();
        if (skipView != null) {
            skipView.setVisibility(View.VISIBLE);
            // The overlay was added after the skip view: bring the skip view over it.
            skipView.bringToFront();
        }
        // The fallback applies only when no skip view exists yet; otherwise the container is not
        // touched.
        ViewGroup group = getAdContainer();
        if (skipView == null) {
            if (group != null) {
                skipView = createSkipView(group);
                this.skipView = new WeakReference<>(skipView);
            }
        }
    }

    private void startClock() {
        // Any earlier ticker is released first, so only one can fire timeEnd.
        if (clockTicker != null) {
            clockTicker.release();
            clockTicker = null;
        }
        clockTicker = new ClockTicker();
        // Ends 5.5 seconds from now, while the label starts at 5.
        int milliseconds = 5500;
        // The end time is absolute wall-clock time, 5500ms after this call.
        clockTicker.setEndTime(System.currentTimeMillis() + milliseconds);
        clockTicker.setClockListener(new ClockTicker.ClockListener() {
            @Override
            public void onTick(long time) {
                LogUtils.d("pq_splash"+"onTick:"+time);
                // Each tick rewrites the skip label with the time the ticker reports.
                updateCountdown(time);
            }

            @Override
            public void timeEnd() {
                // Timeout is ignored without a current activity or while paused, so the splash is
                // not closed then.
                Activity activity = BaseAgent.getCurrentActivity();
                if (activity == null) {
                    return;
                }
                if (!isActive) {
                    return;
                }
                LogUtils.d("zy_splash timeEnd");
                closeSplash(getCurrentPage(),getAdMedia());
            }
        });
        clockTicker.start();
    }

    private ViewGroup getAdContainer() {
        if (adContainer == null) {
            return null;
        }
        return adContainer.get();
    }

    private TextView getSkipView() {
        if (skipView == null) {
            return null;
        }
        return skipView.get();
    }

    /**
     * Drops every session reference, including the static ones, but does not detach views. dismiss
     * removes them first. Releasing the ticker stops any later timeEnd.
     */
    private void reset() {
        // The model gets its onDestroy before it is dropped.
        if (currentModel != null) {
            currentModel.onDestroy();
            currentModel = null;
        }
        isActive = false;
        if (clockTicker != null) {
            clockTicker.release();
            clockTicker = null;
        }
        if (adContainer != null) {
            adContainer.clear();
            adContainer = null;
        }
        if (adLayer != null) {
            adLayer.clear();
            adLayer = null;
        }

        // Clearing the static references makes the next attachToActivity build a new skip view and
        // overlay, on whichever activity is current then.
        if (overlayLayout != null) {
            overlayLayout.clear();
            overlayLayout = null;
        }

        if (contentGroup != null) {
            contentGroup.clear();
            contentGroup = null;
        }

        if (skipView != null) {
            skipView.clear();
            skipView = null;
        }

        // Only an empty platform name is turned to null; a non-empty one is kept across sessions.
        if (TextUtils.isEmpty(currentPlatform)) {
            currentPlatform = null;
        }
    }

    /**
     * Tries models after adIndex in list order. Models with an empty appKey or an empty subKey are
     * skipped. Every path that shows nothing closes the splash.
     */
    void showNextAd() {
        // Final so the posted runnable can use it.
        final Activity activity = BaseAgent.getCurrentActivity();
        // No activity, a paused session, or no config from prepareAds ends the session.
        if (activity == null || !isActive || splashConfig == null) {
            // closeSplash runs with no page or media. With no current model it only resets
            // adIndex.
            closeSplash(null,null);
            LogUtils.d(logTag+"splash"+" activity is null");
            return;
        }
        // The list is read again on every call, so models added or removed between calls shift
        // positions.
        ArrayList<ADSplashModels> splashList = AdManager.getSplashList();
        int count = splashList.size();
        // An empty list dismisses without notifying the app's listener.
        if (count <= 0) {
            dismiss();
            return;
        }
        LogUtils.d(logTag+"start show:" + adIndex + " adSize:" + count);
        // Once adIndex reaches count the loop is skipped and the splash closes.
        if (adIndex < count) {
            // Pre-increment, so from adIndex -1 the first model tried is index 0. adIndex advances
            // with i, so the next call resumes after this model.
            for (int i = adIndex; ++i < count; ) {
                // With 3 models, the first call shows index 0 and leaves adIndex at 0. After a
                // failure the next call shows 1, then 2, and a fourth call finds ++i = 3 and falls
                // through to closeSplash.
                adIndex++;
                ADSplashModels model = splashList.get(i);
                // Models that are passed over still get the config.
                model.setConfig(splashConfig);
                String appKey = model.getAppKey();
                String subKey = model.getSubKey();
                String platform = model.getPlatformName();
                if (!TextUtils.isEmpty(appKey)) {
                    if (TextUtils.isEmpty(subKey)) {
                        continue;
                    }
                    currentModel = model;
                    LogUtils.d(logTag+platform+" start splash appKey:"+appKey+" subKey:"+subKey);
                    // An existing listener is kept, so a model reused across sessions keeps its
                    // first listener.
                    if (currentModel.getAdListener() == null) {
                        currentModel.setAdListener(createAdListener());
                    }
                    if (!AppUtils.isMainThread()) {
                        // Views are built and the ad shown on the UI thread. currentModel is
                        // rechecked because the session may have closed before the runnable runs.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (currentModel != null) {
                                    attachToActivity(activity);
                                    currentModel.showAd(getViewGroup(overlayLayout));
                                }
                            }
                        });
                    } else {
                        attachToActivity(activity);
                        // On the main thread the overlay is attached and the ad shown at once.
                        currentModel.showAd(getViewGroup(overlayLayout));
                    }
                    // The result arrives through the listener, where a load failure, show failure
                    // or error calls showNextAd again from the next index.
                    return;
                }
            }
        }
        closeSplash(null,null);
    }

    /**
     * Starts a session: resets the position, marks it active and stores the config. Returns false
     * for a null or empty list.
     */
    boolean prepareAds(ADOnlineConfig config) {
        // The position is reset and the session reactivated even when the list turns out to be
        // empty.
        adIndex = -1;
        isActive = true;
        splashConfig = config;
        // Recorded before the list check, so it is set even when false is returned.
        Constant.startSplashTime = System.currentTimeMillis();
        ArrayList<ADSplashModels> splashList = AdManager.getSplashList();
        if (splashList == null || splashList.size() <= 0) {
            LogUtils.d(logTag+"splash no ad!");
            return false;
        }
        // A true result only means the list is non-empty; no model has loaded yet.
        return true;
    }

    /**
     * Views are removed directly on the main thread, otherwise posted. reset runs at once in both
     * cases, so the posted runnable uses the captured views, not the fields.
     */
    void dismiss() {
        // All three are read before reset clears them.
        final ViewGroup contentContainer = getViewGroup(contentGroup);
        final ViewGroup contentLayout = getViewGroup(overlayLayout);
        final TextView skipView = getSkipView();
        // Without a content group or overlay no views are removed, but reset still runs.
        if (contentContainer != null) {
            if (contentLayout != null) {
                LogUtils.d(logTag+"remove splash view");
                if (AppUtils.isMainThread()) {
                    removeSplashViews(contentContainer, contentLayout, skipView);
                } else {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            removeSplashViews(contentContainer, contentLayout, skipView);
                        }
                    };
                    try {
                        // The removal is posted to BaseAgent.HANDLER; an exception from posting is
                        // only printed.
                        BaseAgent.HANDLER.post(runnable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        reset();
    }

    /**
     * isActive gates timeEnd and showNextAd.
     */
    void resume() {
        // prepareAds sets it too; pause and reset clear it.
        isActive = true;
        if (currentModel != null) {
            currentModel.onResume();
        }
    }

    /**
     * While paused, a timeEnd is ignored and showNextAd ends the session.
     */
    void pause() {
        isActive = false;
        if (currentModel != null) {
            currentModel.onPause();
        }
    }

    /**
     * Unlike dismiss, no views are removed and the app's listener is not called; reset alone drops
     * the references.
     */
    void destroy() {
        reset();
    }
}
