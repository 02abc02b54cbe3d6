// Stand-in for the mPaaS H5 container (not served): a page. A JS call reaches the plugin
// registered for its action (chooseLocation is the framework's own); the plugins' replies and
// every native-to-web message are kept here, in order, where a run reads them (the web side).
package com.alipay.mobile.nebulacore.core;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.mpaas.nebula.adapter.api.MPNebula;
import com.mpaas.tinyapi.location.ChooseLocationProcessor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class H5PageImpl implements H5Page {
    private final Activity activity;
    private final H5Session session;
    private final String url;
    private final String title;
    private final Map<String, H5SimplePlugin> plugins = new HashMap<>();
    /** Replies to JS calls, in the order they came. */
    public final List<JSONObject> bridgeResults = new CopyOnWriteArrayList<>();
    /** Native-to-web messages: {"event": name, "data": data}. */
    public final List<JSONObject> webEvents = new CopyOnWriteArrayList<>();

    public H5PageImpl(Activity activity, H5Session session, String url, String title) {
        this.activity = activity;
        this.session = session;
        this.url = url;
        this.title = title;
        for (String className : MPNebula.getRegisteredPlugins()) {
            try {
                H5SimplePlugin plugin = (H5SimplePlugin) Class.forName(className).newInstance();
                H5EventFilter filter = new H5EventFilter();
                plugin.onPrepare(filter);
                for (String action : filter.getActions()) {
                    plugins.put(action, plugin);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("plugin " + className, e);
            }
        }
    }

    /** A JS call from the page: false when no plugin handles the action. */
    public boolean callJsApi(String action, JSONObject param) {
        H5SimplePlugin plugin = plugins.get(action);
        H5BridgeContext bridgeContext = new H5BridgeContext() {
            @Override
            public boolean sendBridgeResult(JSONObject result) {
                bridgeResults.add(result);
                return true;
            }

            @Override
            public Activity getActivity() {
                return activity;
            }
        };
        if (plugin == null && "chooseLocation".equals(action)) {
            ChooseLocationProcessor.a().open(activity, bridgeContext);
            return true;
        }
        return plugin != null && plugin.handleEvent(new H5Event(action, param, activity), bridgeContext);
    }

    public String getTitle() {
        return title;
    }

    @Override
    public H5Bridge getBridge() {
        return new H5Bridge() {
            @Override
            public void sendDataWarpToWeb(String event, JSONObject data, com.alipay.mobile.h5container.api.H5CallBack callBack) {
                JSONObject message = new JSONObject();
                message.put("event", event);
                message.put("data", data);
                webEvents.add(message);
            }
        };
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public H5Session getSession() {
        return session;
    }
}
