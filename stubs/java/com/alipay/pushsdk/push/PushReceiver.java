// Stand-in for the mPaaS push SDK (MPS, not served): the app's push receiver, named in the
// manifest's meta-data "mpaas.push.receiver". The push service hands it the device token, vendor
// channel tokens and messages, on the main thread.
package com.alipay.pushsdk.push;

import android.content.Context;

public abstract class PushReceiver {
    protected abstract void onToken(Context context, String adToken);

    protected abstract void onChannelToken(Context context, String thirdToken, int channel);

    protected abstract void onMessage(Context context, String title, String content, String payload);

    public final void deliverToken(Context context, String adToken) {
        onToken(context, adToken);
    }

    public final void deliverChannelToken(Context context, String thirdToken, int channel) {
        onChannelToken(context, thirdToken, channel);
    }

    public final void deliverMessage(Context context, String title, String content, String payload) {
        onMessage(context, title, content, payload);
    }
}
