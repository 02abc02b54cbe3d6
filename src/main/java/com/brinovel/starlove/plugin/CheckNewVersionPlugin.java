/*
 * Handles the checkNewVersion action. It asks the instance from MyH5Activity.getInstance() to run
 * checkNewVersion(true), then answers the page at once with {"success": true}; the check's own
 * outcome is not waited for and not reported.
 */
package com.brinovel.starlove.plugin;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.brinovel.starlove.hook.MyH5Activity;

public class CheckNewVersionPlugin extends H5SimplePlugin {
    public static final String CHECK_NEW_VERSION = "checkNewVersion";

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        super.onPrepare(h5EventFilter);
        // Registers the same name that handleEvent compares against.
        h5EventFilter.addAction(CHECK_NEW_VERSION);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext h5BridgeContext) {
        final String action = event.getAction();
        Log.d("Starlove", "handleEvent : " + action);

        // The match ignores case. Any other action returns false and is left unhandled here.
        if (CHECK_NEW_VERSION.equalsIgnoreCase(action)) {
            MyH5Activity.getInstance().checkNewVersion(true);

            JSONObject result = new JSONObject();
            result.put("success", true);
            h5BridgeContext.sendBridgeResult(result);
            return true;

        } else {
            return false;
        }
    }
}
