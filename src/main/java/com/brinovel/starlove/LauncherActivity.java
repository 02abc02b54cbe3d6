/*
 * Starts the main micro-app on create. If launched with a "param" extra from a notification tap,
 * it keeps trying to hand that JSON to the page until the bridge accepts it. The static instance
 * is set in onCreate and cleared in onDestroy.
 */
package com.brinovel.starlove;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.brinovel.starlove.common.Constants;
import com.brinovel.starlove.util.H5BridgeUtil;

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
        String param = getIntent().getStringExtra("param");
        if (param != null) {
            // 25 tries, 200 ms apart, give the page about five seconds to load before the payload
            // is dropped.
            sendNotificationClick(param, 25);
        }
    }

    /** Hands a tapped notification's payload to the page once it is there (checked every 200 ms). */
    private void sendNotificationClick(final String param, final int triesLeft) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // param must be JSON object text; a refused send with tries left schedules one
                // more attempt with one try fewer.
                if (!H5BridgeUtil.sendMessage(Constants.EVENT_NOTIFICATION_CLICK, JSON.parseObject(param)) && triesLeft > 1) {
                    sendNotificationClick(param, triesLeft - 1);
                }
            }
        }, 200);
    }

    public void starMicroApp(String appId) {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, appId, new Bundle());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the reference only if it still points here, so a newer activity's reference
        // survives an older one being destroyed after it.
        if (instance == this) {
            instance = null;
        }
    }
}
