/*
 * Drives one banner placement on top of AdManager's banner list. prepare resets state and primes
 * the models, and showBanner walks the list from showIndex and shows the first ready model in a
 * container added over the current activity's content. loadBanner asks AdManager for more ads.
 * Listeners from createAdListener feed results back: a matching load failure re-prepares, a show
 * failure advances to the next model, and a close removes the view. The static container
 * reference, showIndex, bannerShowing and bannerResumed are shared by all these paths.
 */
package com.zy.advert.polymers.polymer.wrapper;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.ADOnlineConfig;
import com.zy.advert.basics.configs.ZyBannerSize;
import com.zy.advert.basics.listener.OnAdCallback;
import com.zy.advert.basics.listener.OnAdListener;
import com.zy.advert.basics.models.ADBannerModels;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.statistics.DataAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class BannerWrapperImpl {
	private final String logPrefix = "zy_banner ";
	/** 日志前缀 */
	private final String tagPrefix = "zy_";
	/**
	 * The model last chosen by showBanner. Lifecycle calls, the platform check and the load gate
	 * all read it, and release destroys it without clearing the field.
	 */
	private ADBannerModels currentModel;
	/**
	 * Static, so every instance sees the same container, and weak, so this reference alone does
	 * not keep the view alive.
	 */
	private static WeakReference<FrameLayout> bannerContainer;
	/**
	 * showBanner refuses while this is false. prepare and resume set it, and pause and release
	 * clear it.
	 */
	private boolean bannerResumed;
	/**
	 * The last list position showBanner tried. It is -1 after prepare, so the next show starts at
	 * position 0.
	 */
	private int showIndex = -1;
	/** Banner是否正在显示，显示中不再加载广告 */
	private boolean bannerShowing = false;
	/** The app's config from the last prepare, for models that come with a list requested there */
	private ADOnlineConfig bannerConfig;


	public BannerWrapperImpl() {

	}

	/**
	 * Sizing is skipped for the four platforms in isBlockedPlatform, so their container keeps its
	 * WRAP_CONTENT params.
	 */
	private void applyBannerLayout(Activity activity, ViewGroup container, ADOnlineConfig config) {
		if (activity == null || container == null) {
			return;
		}
		if (config == null) {
			return;
		}
		if (isBlockedPlatform()) {
			return;
		}
		setBannerSize(activity, container, config);
	}

	/**
	 * 广告加载失败处理
	 */
	private void handleLoadFail(String appKey, String subKey) {
		if (currentModel != null) {
			String modelAppKey = currentModel.getAppKey();
			String modelSubKey = currentModel.getSubKey();
			if (!TextUtils.isEmpty(modelAppKey) && !TextUtils.isEmpty(modelSubKey)) {
				if (modelAppKey.equals(appKey) && modelSubKey.equals(subKey)) {
					boolean readyAd = prepare(BaseAgent.getCurrentActivity(), currentModel.getConfig());
					if (readyAd) {
						showBanner();
					} else {
						removeBanner();
					}
				}
			}
		}
	}


	/**
	 * 设置Banner的宽、高
	 * @param activity Activity
	 * @param container Banner容器
	 * @param config 广告配置信息
	 */
	private void setBannerSize(Activity activity, ViewGroup container, ADOnlineConfig config) {
		if (activity == null || container == null) {
			return;
		}
		if (config == null) {
			return;
		}
		if (isBlockedPlatform()) {
			return;
		}
		//设置Banner宽高
		int screenWidth = AppUtils.getScreenWidthPx(activity);
		// Height follows the width: a 1080 px screen gives 180 px, or 360 px for BANNER_320_100.
		int height = screenWidth / 6;
		// These are the FrameLayout params set in createContainer, so gravity stays bottom-centre
		// and only width and height are replaced.
		ViewGroup.LayoutParams params = container.getLayoutParams();
		ZyBannerSize bannerSize = config.getBannerSize();
		if (ZyBannerSize.BANNER_320_100.equals(bannerSize)) {
			height = screenWidth / 3;
		}
		params.width = screenWidth;
		params.height = height;
		container.setLayoutParams(params);
	}

	/**
	 * Each show gets a fresh container. The previous one is detached first, so only one banner
	 * container sits on screen, and the static reference then points at the new one.
	 */
	private FrameLayout createContainer(Activity activity) {
		//动态创建FrameLayout作为Banner容器
		FrameLayout frameLayout = new FrameLayout(activity);
		FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		containerParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		//上一个容器仍在界面上时先移除
		ViewGroup oldContainer = getContainer();
		if (oldContainer != null && oldContainer.getParent() instanceof ViewGroup) {
			((ViewGroup) oldContainer.getParent()).removeView(oldContainer);
		}
		//将FrameLayout保存为弱引用
		bannerContainer = new WeakReference<>(frameLayout);
		//将容器FrameLayout添加到contentView
		activity.addContentView(frameLayout, containerParams);
		return frameLayout;
	}

	private OnAdListener createAdListener() {
		return new OnAdListener() {
			@Override
			public void onAdShow(String platform, String appKey, String subKey, String adMedia, String page) {
				LogUtils.d(tagPrefix + platform + " banner onAdShow");
				// Set on show and cleared on show failure, click and close. While it is set,
				// loadBanner does nothing.
				bannerShowing = true;
				AppUtils.showToast(platform + " show");
				DataAgent.getInstance().trackAdEvent(BaseAgent.getApplication(), "banner", "show", appKey, subKey, page, platform, adMedia);
			}

			@Override
			public void onAdShowFail(String platform, String appKey, String subKey, int code, String msg, String adMedia, String page) {
				LogUtils.d(tagPrefix + platform + " banner onAdShowFail,code:" + code + " msg:" + msg);
				//准备显示下一家
				bannerShowing = false;
				// showIndex still points at the model that failed, so showBanner continues after
				// it.
				showBanner();
			}

			@Override
			public void onAdStartLoad(String platform, String appKey, String subKey, String adMedia, String page) {
				DataAgent.getInstance().trackAdEvent(BaseAgent.getApplication(), "banner", "load", appKey, subKey, page, platform, adMedia);
			}

			@Override
			public void onAdLoad(String platform, String appKey, String subKey, String adMedia, String page) {
				AppUtils.showToast("load banner ok!");
				LogUtils.d(tagPrefix + platform + " banner onAdLoad");
				DataAgent.getInstance().trackAdEvent(BaseAgent.getApplication(), "banner", "fetch", appKey, subKey, page, platform, adMedia);
				// A successful load requests another, so loading keeps going until an ad shows or
				// loading is closed.
				loadBanner("success");
			}

			@Override
			public void onAdCompleted(String platform, String appKey, String subKey, String adMedia, String page) {
				LogUtils.d(tagPrefix + platform + " banner onAdCompleted");
			}

			@Override
			public void onAdLoadFail(String platform, String appKey, String subKey, int code, String msg, String adMedia, String page) {
				LogUtils.d(tagPrefix + platform + " banner onAdLoadFail,code:" + code + " msg:" + msg);
				// This runs before tracking and the reload, so a matching failure may already have
				// put a new banner on screen.
				handleLoadFail(appKey, subKey);
				DataAgent.getInstance().trackAdEvent(BaseAgent.getApplication(), "banner", "fail", appKey, subKey, page, platform, adMedia);
				loadBanner("fail");
			}

			@Override
			public void onAdClicked(String platform, String appKey, String subKey, String adMedia, String page) {
				LogUtils.d(tagPrefix + platform + " banner onAdClicked");
				bannerShowing = false;
				DataAgent.getInstance().trackAdEvent(BaseAgent.getApplication(), "banner", "click", appKey, subKey, page, platform, adMedia);
			}

			@Override
			public void onAdShouldLaunch(String platform, String appKey, String subKey, String adMedia, String page) {

			}

			@Override
			public void onAdClosed(String platform, String appKey, String subKey, String adMedia, String page) {
				LogUtils.d(tagPrefix + platform + " banner onAdClosed");
				bannerShowing = false;
				// The reload is requested before closeBanner removes the view and releases the
				// model.
				loadBanner("close");
				DataAgent.getInstance().trackAdEvent(BaseAgent.getApplication(), "banner", "close", appKey, subKey, page, platform, adMedia);
				closeBanner();
			}

			@Override
			public void onTick(String platform, String appKey, String subKey, long millisUntilFinished, String adMedia, String page) {

			}

			@Override
			public void onAdError(String platform, String appKey, String subKey, int code, String msg, String adMedia, String page) {
				LogUtils.d(tagPrefix + platform + " banner onAdError,code:" + code + " msg:" + msg);
				if ("outTime".equals(msg)){
					loadBanner("outTime");
				}
			}

		};
	}


	/**
	 * Returns false when no model has been chosen. Names are matched exactly.
	 */
	private boolean isBlockedPlatform() {
		if (currentModel != null) {
			String platform = currentModel.getPlatformName();
			String[] platforms = {"gdt", "facebook", "admob", "toutiao"};
			for (String temp : platforms) {
				if (temp.equals(platform)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The app's onClose fires before removal. A missing config or callback skips only the notice,
	 * not the removal.
	 */
	private void closeBanner() {
		if (currentModel != null) {
			ADOnlineConfig config = currentModel.getConfig();
			if (config != null) {
				OnAdCallback onAdCallback = config.getAdCallback();
				if (onAdCallback != null) {
					onAdCallback.onClose();
				}
			}
		}
		removeBanner();
	}

	private ViewGroup getContainer() {
		return bannerContainer != null ? bannerContainer.get() : null;
	}

	private ADOnlineConfig getConfig() {
		return currentModel != null ? currentModel.getConfig() : null;
	}

	/**
	 * The model is destroyed but stays referenced, and bannerResumed is cleared, so showBanner
	 * refuses until prepare or resume runs.
	 */
	private void release() {
		bannerResumed = false;
		if (currentModel != null) {
			currentModel.onDestroy();
		}
		if (bannerContainer != null) {
			bannerContainer.clear();
			bannerContainer = null;
		}
	}

	private void removeBanner() {
		Activity activity = BaseAgent.getCurrentActivity();
		if (activity == null) {
			LogUtils.d(logPrefix + "remove banner fail,activity is null");
		} else {
			ViewGroup container = getContainer();
			if (container != null) {
				try {
					ViewGroup bannerRootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
					if (bannerRootView == null) {
						LogUtils.d(logPrefix + "remove banner fail,bannerRootView is null");
						return;
					}
					container.removeAllViews();
					bannerRootView.removeView(container);
				} catch (Exception e) {
					e.printStackTrace();
					if (LogUtils.isOpenDebug()) {
						LogUtils.d(logPrefix + "remove banner fail:" + e.getMessage());
					}
				}
			} else {
				LogUtils.d(logPrefix + "remove banner fail,container is null");
				return;
			}
			// Reached after a removal or after a caught exception. The early returns above skip
			// it, which leaves the model alive.
			release();
		}
	}

	/**
	 * With 3 models and showIndex -1, positions 0, 1 and 2 are tried in turn. Once showIndex
	 * reaches 2, nothing more is tried until prepare resets it. If no model qualifies, the call
	 * just ends with no close callback.
	 */
	void showBanner() {
		final Activity activity = BaseAgent.getCurrentActivity();
		if (activity == null) {
			return;
		}
		if (!bannerResumed) {
			return;
		}
		ArrayList<ADBannerModels> bannerList = AdManager.getBannerList();
		int adSize = bannerList.size();
		if (adSize <= 0) {
			return;
		}
		LogUtils.d(tagPrefix + "showBanner,showIndex:" + showIndex + " adSize:" + adSize);
		if (showIndex < adSize) {
			// i and showIndex start equal and advance together, so list.get(i) reads the position
			// showIndex names. An unready model still uses up its position.
			for (int i = showIndex; i < adSize - 1; ) {
				showIndex++;
				++i;
				ADBannerModels model = bannerList.get(i);
				if (!model.isReady()) {
					continue;
				}
				String platformName = model.getPlatformName();
				String appKey = model.getAppKey();
				String subKey = model.getSubKey();
				if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(subKey)) {
					currentModel = model;
					LogUtils.d("zy_banner" + platformName + " ready show, appKey:" + appKey + " subKey:" + subKey);
					if (!AppUtils.isMainThread()) {
						// When called off the UI thread, the show is posted to it. The task reads
						// currentModel when it runs, so a later show may replace the model first.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (currentModel != null) {
									FrameLayout container = createContainer(activity);
									applyBannerLayout(activity, container, currentModel.getConfig());
									currentModel.showAd(getContainer());
								}
							}
						});
						return;
					}
					ViewGroup container = createContainer(activity);
					applyBannerLayout(activity, container, currentModel.getConfig());
					// The model gets the container through the static reference that
					// createContainer has just set.
					currentModel.showAd(getContainer());
					return;
				}
			}
		}
	}

	/**
	 * Gates run in order: a showing banner, then ZyControlAd's load switch, then a current
	 * activity. event passes unchanged to AdManager.showBanner.
	 */
	void loadBanner(String event) {
		if (bannerShowing) {
			LogUtils.d(tagPrefix + "AdManager banner showing");
			return;
		}
		// getConfig comes from currentModel, so this check gets null before any show.
		if (ZyControlAd.getInstance().isLoadClosed(getConfig(), "banner")) {
			LogUtils.d(logPrefix + "close load");
			return;
		}
		Activity activity = BaseAgent.getCurrentActivity();
		if (activity == null) {
			LogUtils.d(tagPrefix + "AdManager load banner ad is fail ,activity is null");
			return;
		}
		// Models that already have a config keep it. Only models still without one get the config
		// stored by the last prepare, which stays null if prepare never received a non-null
		// config.
		for (ADBannerModels bannerModel : AdManager.getBannerList()) {
			if (bannerModel.getConfig() == null) {
				bannerModel.setConfig(bannerConfig);
			}
		}
		AdManager.showBanner(activity, createAdListener(), event);
	}

	/**
	 * Returns true only when a model is ready now. Otherwise it asks for the list or starts a
	 * load, and returns false. The flags reset before the null check, so even a refused call
	 * re-enables showBanner.
	 */
	boolean prepare(Activity activity, ADOnlineConfig config) {
		showIndex = -1;
		bannerShowing = false;
		bannerResumed = true;
		if (config == null || activity == null) {
			LogUtils.d(logPrefix + "config or activity is null");
			return false;
		}
		// Kept before the list and control checks, so loadBanner can hand it to models that arrive
		// later.
		bannerConfig = config;
		ArrayList<ADBannerModels> bannerList = AdManager.getBannerList();
		if (bannerList == null || bannerList.size() <= 0) {
			LogUtils.d(logPrefix + "no ad");
			AdListManager.getInstance().requestAds("banner");
			return false;
		}
		Application application = activity.getApplication();
		// A controlled placement returns before any model gets the config or a listener.
		if (ZyControlAd.getInstance().isControlled(application, config, "banner")) {
			LogUtils.d(logPrefix + "control");
			return false;
		}
		for (ADBannerModels bannerModel : bannerList) {
			bannerModel.setConfig(config);
		}
		boolean isReady = false;
		// Listeners are added only where missing, and the loop stops at the first ready model, so
		// later models keep whatever listener they had.
		for (ADBannerModels bannerModel : bannerList) {
			if (bannerModel.getAdListener() == null) {
				bannerModel.setAdListener(createAdListener());
			}
			isReady = bannerModel.isReady();
			if (isReady) {
				LogUtils.d(tagPrefix + bannerModel.getPlatformName() + "banner has ad true");
				break;
			}
		}
		if (!isReady) {
			LogUtils.d(logPrefix + "has ad false");
			loadBanner("start");
		}
		return isReady;
	}

	/**
	 * Removal comes before the reload either way. Off the main thread both run later on
	 * BaseAgent.HANDLER, and a failed post is only logged.
	 */
	void close() {
		bannerShowing = false;
		if (AppUtils.isMainThread()) {
			removeBanner();
			LogUtils.d(tagPrefix + "AdManager close banner1");
			loadBanner("close");
		} else {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					removeBanner();
					LogUtils.d(tagPrefix + "AdManager close banner2");
					loadBanner("close");
				}
			};
			try {
				BaseAgent.HANDLER.post(runnable);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	void resume() {
		bannerResumed = true;
		if (currentModel != null) {
			currentModel.onResume();
		}
	}

	void pause() {
		bannerResumed = false;
		if (currentModel != null) {
			currentModel.onPause();
		}
	}

	/**
	 * Runs release only: the model is destroyed and the container reference dropped, but the view
	 * is not detached from the screen.
	 */
	void destroy() {
		release();
	}
}
