// Stand-in for the mPaaS mini-program location API (not served): the framework's chooseLocation
// opens its choose-location screen with a serviceId, and the chosen place goes back to that
// request's caller.
package com.mpaas.tinyapi.location;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ChooseLocationProcessor {
    private static final ChooseLocationProcessor INSTANCE = new ChooseLocationProcessor();
    private final Map<String, H5BridgeContext> requests = new ConcurrentHashMap<>();
    private final AtomicInteger lastId = new AtomicInteger();

    public static ChooseLocationProcessor a() {
        return INSTANCE;
    }

    /** The framework's chooseLocation JS API. */
    public void open(Activity activity, H5BridgeContext bridgeContext) {
        String serviceId = "chooseLocation-" + lastId.incrementAndGet();
        requests.put(serviceId, bridgeContext);
        Intent intent = new Intent();
        intent.setClassName(activity, "com.mpaas.tinyapi.location.view.H5ChooseLocationActivity");
        intent.putExtra("serviceId", serviceId);
        activity.startActivity(intent);
    }

    public void a(ChooseLocationResponseModel result) {
        H5BridgeContext bridgeContext = requests.remove(result.serviceId);
        if (bridgeContext != null) {
            bridgeContext.sendBridgeResult((JSONObject) JSON.toJSON(result));
        }
    }
}
