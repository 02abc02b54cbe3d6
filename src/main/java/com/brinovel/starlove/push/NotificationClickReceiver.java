/*
 * Handles a notification click by sending the "param" extra, parsed as JSON, to the H5 bridge as a
 * "notificationClick" message. Only when sendMessage returns false does it open LauncherActivity,
 * passing the same raw param string.
 */
package com.brinovel.starlove.push;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.brinovel.starlove.LauncherActivity;
import com.brinovel.starlove.util.H5BridgeUtil;

/**
 * 默认的通知的接受类：处理点击响应
 */

public class NotificationClickReceiver extends BroadcastReceiver {
    private final String ACTION_NOTIFICATION = "com.brinovel.starlove.ACTION_NOTIFICATION";

    @Override
    public void onReceive(Context context, Intent intent) {
        final String param = intent.getStringExtra("param");
        boolean useH5Bridge = H5BridgeUtil.sendMessage("notificationClick", JSON.parseObject(param));
        if (!useH5Bridge) {
            final Intent launchIntent = new Intent(context, LauncherActivity.class);
            launchIntent.putExtra("param", param);
            final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, 0);
            try {
                // The PendingIntent is sent at once; if it was cancelled, the exception is only
                // printed and no activity opens.
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
    }
}
