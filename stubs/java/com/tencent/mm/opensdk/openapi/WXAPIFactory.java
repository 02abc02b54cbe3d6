// Stand-in for the WeChat OpenSDK (the WeChat app is a host not here): the API object takes each
// request and keeps it where a run reads it (SENT).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXAPIFactory {
    public static final List<BaseReq> SENT = new CopyOnWriteArrayList<>();
    public static volatile String registeredAppId;

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // This stub always returns true; the OpenSDK's registerApp returns false when
                // WeChat is not installed.
                registeredAppId = id;
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!appId.equals(registeredAppId)) {
                    return false;
                }
                SENT.add(req);
                return true;
            }
        };
    }
}
