/*
 * Asks the user once for personalised-ad consent through a single shared instance, records the
 * answer, and then starts the ad platforms. isGdpr and hasShow give the inputs for deciding
 * whether to prompt. isShowDialog reports whether a prompt is pending. showDialog raises the
 * shared flag on the calling thread and builds the dialog on the UI thread. Its one click listener
 * stores the answer, clears the flag and calls startInitAdPlatform, in that order, then may notify
 * the callback.
 */
package com.zy.advert.polymers.polymer.zymanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.utils.Cache;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.callback.InitCallBack;
import com.zy.advert.polymers.polymer.wrapper.ZyInitOnConfigLater;

/**
 * The consent dialog for personalised ads, shown once to users the server places in the EU.
 * The answer is kept in the Cache ("1" agree, "0" disagree) under GDPR_KEY.
 */
public class ZyGdpr {

    private static final String GDPR_KEY = "gdprKey";
    private static final ZyGdpr instance = new ZyGdpr();

    /**
     * Volatile because it is set on the calling thread and cleared on the UI thread; it stays true
     * from the request until a button is clicked.
     */
    private volatile boolean showDialog;

    private ZyGdpr() {
    }

    public static ZyGdpr getInstance() {
        return instance;
    }

    /** Whether the server's "eu" flag was "1". */
    public boolean isGdpr() {
        return Constant.isEuropeanUnion;
    }

    /** Whether the user has answered the dialog before. */
    public boolean hasShow(Context context) {
        // Any non-empty stored value counts, so both "1" and "0" mean answered.
        return !TextUtils.isEmpty(Cache.getInstance(context).get(GDPR_KEY));
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    /**
     * Shows the dialog on the current activity. Either answer is kept, then the ad platforms are
     * started and, when no splash is showing, the callback hears initFail("close gdpr dialog").
     */
    public void showDialog(final InitCallBack callBack) {
        final Activity activity = BaseAgent.getCurrentActivity();
        // With no current activity nothing is shown, the flag is left unchanged and the callback
        // is never called.
        if (activity == null) {
            return;
        }
        // Set before posting to the UI thread, so isShowDialog already reports true while the
        // dialog is still queued.
        showDialog = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // One listener serves both buttons, so every button other than the
                        // positive one is stored as disagree.
                        boolean agree = which == DialogInterface.BUTTON_POSITIVE;
                        LogUtils.d("zy_gdpr agree:" + agree);
                        // The answer is stored before startInitAdPlatform runs below.
                        Cache.getInstance(activity).put(GDPR_KEY, agree ? "1" : "0");
                        dialog.dismiss();
                        showDialog = false;
                        ZyInitOnConfigLater.getInstance().startInitAdPlatform();
                        // While a splash is showing the callback hears nothing here.
                        if (!Constant.showIngSplash && null != callBack) {
                            callBack.initFail("close gdpr dialog");
                        }
                    }
                };
                new AlertDialog.Builder(activity)
                        .setTitle("Personalised ads")
                        .setMessage("We and our ad partners use data about your device to show you ads that suit you. Do you agree?")
                        .setCancelable(false)
                        .setPositiveButton("Agree", listener)
                        .setNegativeButton("Disagree", listener)
                        .show();
            }
        });
    }
}
