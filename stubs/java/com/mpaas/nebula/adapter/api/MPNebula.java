// Stand-in for the mPaaS H5 container (not served): JS API plugin and custom view registration.
package com.mpaas.nebula.adapter.api;

import com.alipay.mobile.nebula.provider.H5ViewProvider;

import java.util.ArrayList;
import java.util.List;

public class MPNebula {
    private static final List<String> PLUGINS = new ArrayList<>();
    private static H5ViewProvider viewProvider;

    /** The plugin class declares its actions itself in onPrepare; events are kept by the plugin. */
    public static void registerH5Plugin(String className, String bundleName, String scope, String[] events) {
        if (!PLUGINS.contains(className)) {
            PLUGINS.add(className);
        }
    }

    public static List<String> getRegisteredPlugins() {
        return PLUGINS;
    }

    public static void setCustomViewProvider(H5ViewProvider provider) {
        viewProvider = provider;
    }

    public static H5ViewProvider getCustomViewProvider() {
        return viewProvider;
    }
}
