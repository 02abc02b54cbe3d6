/*
 * Each callback stores its values in public static fields and sends a "tt-action" local broadcast
 * whose push_type tells the kind: -2 for a token, -3 for a channel token, -1 for a message. Token
 * callbacks also call into MpaasPushHelper, and a message also posts a notification carrying its
 * payload.
 */
package com.brinovel.starlove.push;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.pushsdk.push.PushReceiver;

/**
 * The app's push receiver: it keeps what the push service hands it, tells MpaasPushHelper's
 * receiver through the local broadcast "tt-action", and posts the notification of a message.
 */
public class PushMsgService extends PushReceiver {
    public static String mUserId = "mpaas_push_demo";
    public static String mAdToken = "";
    public static String mThirdToken = "";
    public static int platformType;

    @Override
    protected void onToken(Context context, String adToken) {
        // Stored before the broadcast and the bind, so anything that reads mAdToken during them
        // sees the new token.
        mAdToken = adToken;
        Intent intent = new Intent("tt-action");
        intent.putExtra("push_type", -2);
        intent.putExtra("push_token", adToken);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // A user set before the token arrived is bound now.
        MpaasPushHelper.getInstance().doBind();
    }

    @Override
    protected void onChannelToken(Context context, String thirdToken, int channel) {
        mThirdToken = thirdToken;
        platformType = channel;
        Intent intent = new Intent("tt-action");
        intent.putExtra("push_type", -3);
        intent.putExtra("push_thirdToken", thirdToken);
        intent.putExtra("push_channel", channel);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // Called after the static fields are updated, so anything the upload reads from them has
        // the new token and channel.
        MpaasPushHelper.getInstance().doUploadToken();
    }

    @Override
    protected void onMessage(Context context, String title, String content, String payload) {
        Intent intent = new Intent("tt-action");
        intent.putExtra("push_type", -1);
        intent.putExtra("push_key", title);
        intent.putExtra("push_value", content);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // The payload goes only into the notification, not the broadcast, and reaches
        // NotificationClickReceiver when the notification is tapped.
        new NotificationHelper(context).notify(title, content, payload);
    }
}
