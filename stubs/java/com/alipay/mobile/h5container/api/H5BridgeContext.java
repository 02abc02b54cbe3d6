// Stand-in for the mPaaS H5 container (not served): answers one JS call.
package com.alipay.mobile.h5container.api;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

public interface H5BridgeContext {
    boolean sendBridgeResult(JSONObject result);

    Activity getActivity();
}
