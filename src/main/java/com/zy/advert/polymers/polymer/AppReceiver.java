/*
 * Receives package broadcasts. When a package is added, it looks up the install data recorded for
 * that package name in InstallUtils and reports each of its install URLs through a_2. Replaced and
 * removed packages are only logged. Broadcasts without a data URI are ignored, since the package
 * name comes from the URI's scheme-specific part.
 */
package com.zy.advert.polymers.polymer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.a.a_2;
import com.a.b.b_2;
import com.a.b.c;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.ydt.utils.InstallUtils;
import com.zy.advert.polymers.ydt.utils.Logger;

public class AppReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() == null)
            return;
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_ADDED)) {
                String packageName = intent.getData().getSchemeSpecificPart();
                LogUtils.i("安装" + packageName);
                // A null result means no install URLs were recorded for this package, so nothing
                // is reported.
                InstallUtils.Data data = InstallUtils.getData(packageName);
                if (data != null) {
                    for (String url : data.installUrls) {
                        reportInstallStat(context, url, "安装成功统计成功");
                    }
                }
            } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REPLACED)) {
                String packageName = intent.getData().getSchemeSpecificPart();
                LogUtils.i("替换" + packageName);
            } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REMOVED)) {
                String packageName = intent.getData().getSchemeSpecificPart();
                LogUtils.i("卸载" + packageName);
            }
    }

    /**
     * Each URL is passed to a_2 with String.class and a b_2 callback. When the callback fires, the
     * result object is cast to String and logged together with statName, so the log line names the
     * event that caused it.
     */
    private void reportInstallStat(Context context, String url, final String statName) {
        new a_2(context).a(url, String.class, new b_2() {

            public void callbackString(String url, String string, c requestInfo) {
               super.callback(url, string, requestInfo);
               Logger.e("logger", statName+","+string);
            }

            @Override
            public void callback(String url, Object object, c requestInfo) {
                callbackString(url,(String)object,requestInfo);
            }
        });
    }
}
