/* Stand-in for the unity ad network's adapter module (no unity SDK here): init only logs. */
package com.zy.advert.unity.config;

import android.text.TextUtils;

import com.zy.advert.basics.listener.OnAdListener;
import com.zy.advert.basics.models.ADBaseModel;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;

import java.util.ArrayList;

public class UnityAdManagerHolders {
    private static final UnityAdManagerHolders instance = new UnityAdManagerHolders();
    private OnAdListener adListener;

    public static UnityAdManagerHolders getInstance() {
        return instance;
    }

    public void setAdListener(OnAdListener listener) {
        adListener = listener;
    }

    public void init(String appKey) {
        LogUtils.d("zy_unity init:" + appKey);
    }

    /**
     * True when AdManager recorded a unity model of this ad type whose placement is placementId.
     */
    public boolean checkAdType(String adType, String placementId) {
        if (Constant.unityPlacementIdList == null) return false;
        ArrayList<ADBaseModel> list = Constant.unityPlacementIdList.get(adType);
        if (list == null) return false;
        for (ADBaseModel model : list) {
            if (TextUtils.equals(model.getSubKey(), placementId)) return true;
        }
        return false;
    }
}
