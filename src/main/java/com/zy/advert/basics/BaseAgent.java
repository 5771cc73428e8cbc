/*
 * Holds the Application and a weak reference to the foreground activity as static state for the
 * rest of the SDK. init must run before the getters are useful, because until then both return
 * null. Lifecycle callbacks set the current activity when an activity is created or resumed, and
 * clear it when that same activity is destroyed.
 */
package com.zy.advert.basics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Keeps the application and the activity in front for the SDK. init registers the lifecycle
 * callbacks that keep the current activity up to date.
 */
public class BaseAgent {
    /**
     * The SDK's main-thread handler: ADBaseModel posts its load timeout here and
     * AppUtils.showToast posts toasts, so both run on the UI thread.
     */
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Application application;
    private static WeakReference<Activity> currentActivity;

    public static void init(Application app) {
        // A second init returns early, so the callbacks are registered only once and the first
        // Application is kept.
        if (application != null) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Held weakly, so a finished activity can still be collected; getCurrentActivity
                // then returns null.
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears the reference only when the destroyed activity is the current one; if
                // another activity has already resumed, its reference stays.
                if (getCurrentActivity() == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    public static Application getApplication() {
        return application;
    }

    public static Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }
}
