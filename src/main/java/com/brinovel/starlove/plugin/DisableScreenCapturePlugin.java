/*
 * Lets the page turn screen-capture protection on or off. The disableScreenCapture action reads a
 * boolean "disabled" parameter and adds or clears FLAG_SECURE on the window of the instance from
 * MyH5Activity.getInstance(). It then replies {"success": true, "message": ""}. Calls can repeat
 * in any order, and each one sets the flag to match its own value.
 */
package com.brinovel.starlove.plugin;

import android.util.Log;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.brinovel.starlove.hook.MyH5Activity;

public class DisableScreenCapturePlugin extends H5SimplePlugin {
    public static final String DISABLE_SCREEN_CAPTURE = "disableScreenCapture";

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        super.onPrepare(h5EventFilter);
        h5EventFilter.addAction(DISABLE_SCREEN_CAPTURE);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext h5BridgeContext) {
        final String action = event.getAction();
        if (DISABLE_SCREEN_CAPTURE.equalsIgnoreCase(action)) {
            final JSONObject param = event.getParam();
            Log.d("Starlove", "handleEvent DISABLE_SCREEN_CAPTURE : " + param.toJSONString());

            // fastjson's getBooleanValue returns false for a missing key, so a call without
            // "disabled" clears the flag and allows capture.
            if (param.getBooleanValue("disabled")) {
                MyH5Activity.getInstance().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                MyH5Activity.getInstance().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }

            JSONObject result = new JSONObject();
            result.put("success", true);
            result.put("message", "");
            h5BridgeContext.sendBridgeResult(result);
            return true;

        } else {
            return false;
        }
    }
}
