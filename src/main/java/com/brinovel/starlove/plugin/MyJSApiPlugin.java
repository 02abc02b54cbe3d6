/*
 * Registers the tinyToNative bridge action. When the page calls it, the handler reads two string
 * lists, titles and pages, from the home object of the event parameters and passes them to
 * MyH5Activity's static setters. The page then gets a reply that echoes both lists and the host
 * activity's package name. Any other action is left to other plugins by returning false.
 */
package com.brinovel.starlove.plugin;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.brinovel.starlove.hook.MyH5Activity;

import java.util.List;

public class MyJSApiPlugin extends H5SimplePlugin {
    public static final String TINY_TO_NATIVE = "tinyToNative";

    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(TINY_TO_NATIVE);
    }

    public boolean handleEvent(final H5Event event, final H5BridgeContext context) {
        String action = event.getAction();
        Log.d("Starlove", "handleEvent : " + action);
        if (TINY_TO_NATIVE.equalsIgnoreCase(action)) {

            JSONObject params = event.getParam();
            JSONObject menus = params.getJSONObject("home");
            // Each JSON array is written back to text and parsed again as a List of String, so
            // every element comes out as a string. The setters below run only after both lists
            // have been parsed.
            List<String> titles = JSONArray.parseArray(menus.getJSONArray("titles").toJSONString(), String.class);
            List<String> pages = JSONArray.parseArray(menus.getJSONArray("pages").toJSONString(), String.class);

            MyH5Activity.setHomePageList(pages);
            MyH5Activity.setHomeTitleList(titles);

            JSONObject result = new JSONObject();
            result.put("success", true);
            // The message joins the two lists as JSON text with the package name taken from the
            // bridge context's activity.
            result.put("message", "客户端接收到参数：" + JSON.toJSONString(titles) + ", " + JSON.toJSONString(pages) +"\n返回 当前包名："+context.getActivity().getPackageName());
            context.sendBridgeResult(result);
            return true;
        }
        return false;
    }
}
