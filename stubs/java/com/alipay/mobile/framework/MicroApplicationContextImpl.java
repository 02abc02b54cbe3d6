// Stand-in for the mPaaS framework (not served): the host. It knows the installed micro-apps
// (stubs/resources/mpaas-apps.properties, changeable by a run), opens the loading activity (then the
// container) for an app id, keeps the running apps and the services looked up by interface name.
package com.alipay.mobile.framework;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.h5container.service.H5Service;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class MicroApplicationContextImpl implements MicroApplicationContext {
    public static final String CONTAINER_ACTIVITY = "com.alipay.mobile.nebulacore.ui.H5Activity";
    public static final String LOADING_ACTIVITY = "com.alipay.mobile.nebulacore.ui.H5LoadingActivity";
    /** The installed micro-apps: "appId.key=value", keys version, name, icon, page, title. */
    public static final Properties APPS = new Properties();

    static {
        try (InputStream in = MicroApplicationContextImpl.class.getResourceAsStream("/mpaas-apps.properties")) {
            APPS.load(new java.io.InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private final Application application;
    private final List<MicroApplication> runningApps = new ArrayList<>();
    private final Map<String, Object> services = new HashMap<>();

    public MicroApplicationContextImpl(Application application) {
        this.application = application;
        services.put(H5Service.class.getName(), H5Service.getInstance());
        services.put(APMToolService.class.getName(), new APMToolService());
    }

    public static boolean isInstalled(String appId) {
        return APPS.getProperty(appId + ".version") != null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T findServiceByInterface(String className) {
        return (T) services.get(className);
    }

    @Override
    public void startApp(String sourceAppId, String targetAppId, Bundle params) {
        Bundle appParams = params == null ? new Bundle() : new Bundle(params);
        appParams.putString("appId", targetAppId);
        String version = APPS.getProperty(targetAppId + ".version");
        if (version != null) {
            appParams.putString("version", version);
        }
        runningApps.add(new MicroApplication(targetAppId));
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(application.getPackageName(), LOADING_ACTIVITY));
        intent.putExtra("appId", targetAppId);
        intent.putExtra("params", appParams);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    @Override
    public void finishApp(String sourceAppId, String targetAppId, Bundle params) {
        for (int i = runningApps.size() - 1; i >= 0; i--) {
            if (runningApps.get(i).getAppId().equals(targetAppId)) {
                runningApps.remove(i);
            }
        }
        for (Activity activity : H5Service.getInstance().activitiesOf(targetAppId)) {
            activity.finish();
        }
    }

    @Override
    public MicroApplication findTopRunningApp() {
        return runningApps.isEmpty() ? null : runningApps.get(runningApps.size() - 1);
    }
}
