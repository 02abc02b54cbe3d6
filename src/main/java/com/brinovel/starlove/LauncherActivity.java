package com.brinovel.starlove;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.brinovel.starlove.common.Constants;

/**
 * The app's entry: opens the main micro-app. It stays under the container, so the loading view's
 * retry can reach it through getInstance().
 */
public class LauncherActivity extends Activity {

    private static LauncherActivity instance;

    public static LauncherActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        starMicroApp(Constants.MPAAS_MICRO_APPID);
    }

    public void starMicroApp(String appId) {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, appId, new Bundle());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
