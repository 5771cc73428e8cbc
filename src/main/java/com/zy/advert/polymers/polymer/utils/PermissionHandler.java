/*
 * Asks the user for phone-state, external-storage and coarse-location permissions and reports back
 * when the dialog closes. requestPermission records the activity weakly. If any permission is
 * missing, it stores the callback, raises Constant.showPermission and requests with code 1001. The
 * host must forward its permission result to onRequestPermissionsResult, which fires onClose,
 * lowers the flag and drops both the callback and the activity. Below API 23, when everything is
 * already granted, or with no usable activity, the flag is lowered immediately and no callback
 * fires.
 */
package com.zy.advert.polymers.polymer.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.listener.OnAdCallback;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PermissionHandler {

    private static WeakReference<Activity> activityRef;
    /**
     * Once true, hasAllPermissions returns true without checking; it is set below API 23 or after
     * a full grant, and nothing here resets it.
     */
    private static boolean allGranted = false;
    /**
     * Kept only while a dialog is pending and cleared after onClose, so onClose fires at most once
     * per request.
     */
    private static OnAdCallback callback;

    private static final String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private static void requestMissingPermissions() {
        try {
            Activity activity = getActivity();
            if (activity == null) {
                // With no live activity nothing can be requested, so the flag is lowered and the
                // stored callback is never fired.
                Constant.showPermission = false;
                return;
            }
            ArrayList<String> missingPermissions = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(permission);
                }
            }
            if (missingPermissions.size() > 0) {
                String[] permissionArray = missingPermissions.toArray(new String[0]);
                // This code must match isRequestCode, or the result is ignored and the callback
                // never fires.
                ActivityCompat.requestPermissions(activity, permissionArray, 1001);
            }
        } catch (Throwable e) {
            // Any error is logged and swallowed rather than passed to the caller.
            Log.e("PermissionHelper", "", e);
        }
    }

    private static boolean isRequestCode(int requestCode) {
        if (requestCode == 1001) {
            return true;
        } else {
            return false;
        }
    }

    private static Activity getActivity() {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            // A finishing activity counts as absent, so no dialog is started on a closing screen.
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    private static boolean hasAllPermissions() {
        if (allGranted) {
            return true;
        }
        Activity activity = getActivity();
        // With no activity this reports everything as granted, so requestPermission returns
        // without asking.
        if (activity == null) {
            if (BaseAgent.getCurrentActivity() == null) {
                Constant.showPermission = false;
            }
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void onRequestPermissionsResult(int requestCode) {
        LogUtils.d("zy_permission requestCode:" + requestCode);
        // Other request codes, such as the host's own, are ignored so they do not close the ad
        // flow.
        if (isRequestCode(requestCode)) {
            if (callback != null) {
                callback.onClose();
                Constant.showPermission = false;
                callback = null;
            }
            if (activityRef != null) {
                activityRef.clear();
                activityRef = null;
            }
        }
    }

    public static void requestPermission(Activity activity, OnAdCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LogUtils.d("zy_Build.VERSION.SDK_INT < 23 permission");
            Constant.showPermission = false;
            allGranted = true;
            return;
        }
        // A null activity falls back to BaseAgent's current one; the flag is raised again only if
        // a request is actually made.
        if (activity == null) {
            Constant.showPermission = false;
            activity = BaseAgent.getCurrentActivity();
        }
        if (activity == null) {
            LogUtils.d("zy_activity is null permission");
            Constant.showPermission = false;
            return;
        }
        // A new call replaces any earlier activity reference.
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        activityRef = new WeakReference<>(activity);
        if (hasAllPermissions()) {
            Constant.showPermission = false;
            allGranted = true;
            LogUtils.d("zy_isAllRequestedPermissionGranted permission");
            return;
        }
        LogUtils.d("zy_apply permission");
        // Stored before asking so the result handler can reach it; a second call before the result
        // arrives replaces the earlier callback, which then never fires.
        PermissionHandler.callback = callback;
        Constant.showPermission = true;
        requestMissingPermissions();
    }

}
