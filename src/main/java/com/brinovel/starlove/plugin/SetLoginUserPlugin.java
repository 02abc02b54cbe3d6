/*
 * Handles setLoginUser from the page. A non-empty userId records the user for analytics and push,
 * while an empty or missing one unbinds push. The page always receives success, whichever branch
 * ran.
 */
package com.brinovel.starlove.plugin;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.mpaas.mas.adapter.api.MPLogger;
import com.brinovel.starlove.push.MpaasPushHelper;
import com.brinovel.starlove.push.PushMsgService;

public class SetLoginUserPlugin extends H5SimplePlugin {
    public static final String SET_LOGIN_USER = "setLoginUser";

    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(SET_LOGIN_USER);
    }

    public boolean handleEvent(final H5Event event, final H5BridgeContext context) {
        String action = event.getAction();
        Log.d("Starlove", "handleEvent : " + action);
        if (SET_LOGIN_USER.equalsIgnoreCase(action)) {

            JSONObject params = event.getParam();
            String userId = params.getString("userId");

            // Both the logger id and the static PushMsgService.mUserId are set before doBind runs.
            // The unbind branch leaves both values unchanged, so a previous id stays stored after
            // an unbind.
            if (!StringUtil.isEmpty(userId)) {
                MPLogger.setUserId(userId);
                PushMsgService.mUserId = userId;
                MpaasPushHelper.getInstance().doBind();
            } else {
                MpaasPushHelper.getInstance().doUnBind();
            }

            JSONObject result = new JSONObject();
            result.put("success", true);
            context.sendBridgeResult(result);
            return true;
        }
        return false;
    }
}
