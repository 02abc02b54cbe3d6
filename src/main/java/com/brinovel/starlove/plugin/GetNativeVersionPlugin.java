/*
 * Answers the getNativeVersion action with version data for the page. It sends the installed
 * package's versionName and versionCode, plus the render version and the "version" start parameter
 * of the container's top session. The reply always carries success true, even when the lookup
 * fails partway.
 */
package com.brinovel.starlove.plugin;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebulacore.Nebula;
import com.brinovel.starlove.hook.MyH5Activity;

public class GetNativeVersionPlugin extends H5SimplePlugin {
    public static final String GET_NATIVE_VERSION = "getNativeVersion";

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        super.onPrepare(h5EventFilter);
        h5EventFilter.addAction(GET_NATIVE_VERSION);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext h5BridgeContext) {
        final String action = event.getAction();
        Log.d("Starlove", "handleEvent : " + action);

        if (GET_NATIVE_VERSION.equalsIgnoreCase(action)) {
            final JSONObject result = new JSONObject();

            final PackageManager packageManager = MyH5Activity.getInstance().getPackageManager();
            // If getPackageInfo throws NameNotFoundException, the stack trace is printed and the
            // session fields are skipped too, because they sit in the same try. The reply then
            // holds only success true.
            try {
                // Flags 0 asks for no extra package details; only the version fields are read.
                final PackageInfo packageInfo = packageManager.getPackageInfo(MyH5Activity.getInstance().getPackageName(), 0);
                result.put("appVersionName", packageInfo.versionName);
                result.put("appVersionCode", packageInfo.versionCode);

                final H5Session topSession = Nebula.getService().getTopSession();
                result.put("appRenderVersion", topSession.getAppxVersionInRender());
                result.put("microAppVersion", topSession.getParams().getString("version"));

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            result.put("success", true);
            h5BridgeContext.sendBridgeResult(result);

            return true;

        } else {
            return false;
        }
    }
}
