// Stand-in for the mPaaS H5 container (not served): keeps the open containers, top last, and gives
// the top session and page.
package com.alipay.mobile.h5container.service;

import android.app.Activity;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.nebulacore.ui.H5Activity;

import java.util.ArrayList;
import java.util.List;

public class H5Service {
    private static H5Service instance = new H5Service();
    private final List<H5Activity> containers = new ArrayList<>();

    public static H5Service getInstance() {
        return instance;
    }

    /** A new process: no container is open. */
    public static void reset() {
        instance = new H5Service();
    }

    public synchronized void onContainerCreated(H5Activity activity) {
        containers.add(activity);
    }

    public synchronized void onContainerDestroyed(H5Activity activity) {
        containers.remove(activity);
    }

    public synchronized List<Activity> activitiesOf(String appId) {
        List<Activity> result = new ArrayList<>();
        for (H5Activity activity : containers) {
            if (appId != null && appId.equals(activity.getIntent().getStringExtra("appId"))) {
                result.add(activity);
            }
        }
        return result;
    }

    public synchronized H5Session getTopSession() {
        return containers.isEmpty() ? null : containers.get(containers.size() - 1).getH5Session();
    }

    public H5Page getTopH5Page() {
        H5Session session = getTopSession();
        return session == null ? null : session.getTopPage();
    }
}
