package org.cocos2dx.javascript;

import android.app.Activity;

import com.analytics.agent.core.bridge.DataEyeAgent;

/**
 * The game screen the system starts, which registers itself as the single instance so that its
 * lifecycle reaches DataEyeAgent; created lazily only if none was started. getInstance is not
 * synchronized.
 */
public class DataEyeSdk extends AppActivity {

    private static DataEyeSdk mInstance;

    public DataEyeSdk() {
        mInstance = this;
    }

    public static DataEyeSdk getInstance()
    {
        if(null == mInstance)
        {
            mInstance = new DataEyeSdk();
        }
        return mInstance;
    }


    private Activity mainActivity =null;

    /**
     * Stores the activity that onResume/onPause forward to DataEyeAgent. Until init runs they pass
     * null.
     */
    public void init(Activity activity)
    {
        mainActivity = activity;

        DataEyeAgent.init(mainActivity, "", "");
    }


    @Override
    protected void onResume() {
        super.onResume();
        DataEyeAgent.onResume(mainActivity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DataEyeAgent.onPause(mainActivity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
