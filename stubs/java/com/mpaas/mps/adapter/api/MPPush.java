// Stand-in for the mPaaS push SDK (MPS, not served): registers the device with the push server
// stand-in, hands what the service sends to the app's push receiver (manifest meta-data
// "mpaas.push.receiver"), and passes bind, unbind and report to the server.
package com.mpaas.mps.adapter.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.alipay.pushsdk.push.PushReceiver;

import alipay.yunpushcore.rpc.ResultPbPB;

public class MPPush {
    private static volatile String adToken;
    private static Context appContext;
    private static PushReceiver receiver;

    /** Registers the device once; the token goes to the app's push receiver. */
    public static void init(Context context) {
        if (adToken != null && appContext == context.getApplicationContext()) {
            return; // once a process
        }
        appContext = context.getApplicationContext();
        try {
            String name = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("mpaas.push.receiver");
            receiver = (PushReceiver) Class.forName(name).newInstance();
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("no push receiver", e);
        }
        adToken = PushServer.register();
        post(new Runnable() {
            @Override
            public void run() {
                receiver.deliverToken(appContext, adToken);
            }
        });
    }

    /** A vendor channel (PushOsType) registered this device under its own token. */
    public static void channelRegistered(final String thirdToken, final int channel) {
        post(new Runnable() {
            @Override
            public void run() {
                receiver.deliverChannelToken(appContext, thirdToken, channel);
            }
        });
    }

    /** The push server sends a message to this device. */
    static void deliver(String token, final String title, final String content, final String payload) {
        if (token.equals(adToken)) {
            post(new Runnable() {
                @Override
                public void run() {
                    receiver.deliverMessage(appContext, title, content, payload);
                }
            });
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static ResultPbPB bind(Context context, String userId, String token) {
        return PushServer.bind(userId, token);
    }

    public static ResultPbPB unbind(Context context, String userId, String token) {
        return PushServer.unbind(userId, token);
    }

    public static ResultPbPB report(Context context, String token, int channel, String thirdToken) {
        return PushServer.report(token, channel, thirdToken);
    }
}
