// Stand-in for the mPaaS push SDK (MPS, not served): talks to the push server stand-in.
package com.mpaas.mps.adapter.api;

import android.content.Context;

import alipay.yunpushcore.rpc.ResultPbPB;

public class MPPush {
    private static volatile String adToken;

    /** Registers the device with the push server once; the token goes to the app's push receiver. */
    public static void init(Context context) {
        if (adToken == null) {
            adToken = PushServer.register();
        }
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
