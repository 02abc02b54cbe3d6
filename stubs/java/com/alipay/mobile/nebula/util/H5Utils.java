// Stand-in for the mPaaS H5 container (not served): providers, param reads, main-thread runs.
package com.alipay.mobile.nebula.util;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.HashMap;
import java.util.Map;

public class H5Utils {
    private static final Map<String, Object> PROVIDERS = new HashMap<>();

    public static void setProvider(String name, Object provider) {
        PROVIDERS.put(name, provider);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getProvider(String name) {
        return (T) PROVIDERS.get(name);
    }

    public static String getString(JSONObject param, String key) {
        return param == null ? "" : String.valueOf(param.getOrDefault(key, ""));
    }

    public static boolean getBoolean(JSONObject param, String key, boolean defaultValue) {
        Boolean value = param == null ? null : param.getBoolean(key);
        return value == null ? defaultValue : value;
    }

    /** Mini-programs run in the main process here. */
    public static boolean isInTinyProcess() {
        return false;
    }

    public static <T> T findServiceByInterface(String name) {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(name);
    }

    public static void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
