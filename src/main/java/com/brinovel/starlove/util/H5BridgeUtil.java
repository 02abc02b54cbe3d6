/*
 * Pushes a named event with a JSON payload to the topmost H5 page through that page's bridge. It
 * reports whether a page was there to receive it.
 */
package com.brinovel.starlove.util;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.mpaas.framework.adapter.api.MPFramework;

public class H5BridgeUtil {

    public static boolean sendMessage(String event, JSONObject data) {
        H5Service h5Service = (H5Service) MPFramework.getExternalService(H5Service.class.getName());
        H5Page h5Page = h5Service.getTopH5Page();
        // With no H5 page open, nothing is sent and false is returned.
        if (h5Page != null) {
            h5Page.getBridge().sendDataWarpToWeb(event, data, null);
            return true;
        }
        return false;
    }
}
