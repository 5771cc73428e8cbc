package org.cocos2dx.javascript;

import android.app.Activity;

import com.analytics.agent.core.bridge.DataEyeAgent;

/**
 * Lazily created single instance. getInstance is not synchronized.
 */
public class DataEyeSdk extends AppActivity {

    private static DataEyeSdk mInstace;
    public static DataEyeSdk getInstance()
    {
        if(null == mInstace)
        {
            mInstace = new DataEyeSdk();
        }
        return mInstace;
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
