// Stand-in for the mPaaS H5 container (not served): a session, its params and its page stack.
package com.alipay.mobile.nebulacore.core;

import android.os.Bundle;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;

import java.util.ArrayList;
import java.util.List;

public class H5SessionImpl implements H5Session {
    private final String appId;
    private final Bundle params;
    private final List<H5Page> pages = new ArrayList<>();

    public H5SessionImpl(String appId, Bundle params) {
        this.appId = appId;
        this.params = params;
    }

    public String getAppId() {
        return appId;
    }

    public synchronized void pushPage(H5Page page) {
        pages.add(page);
    }

    /** Drops the top page; false when it is the only one. */
    public synchronized boolean popPage() {
        if (pages.size() < 2) {
            return false;
        }
        pages.remove(pages.size() - 1);
        return true;
    }

    @Override
    public synchronized H5Page getTopPage() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    @Override
    public String getAppxVersionInRender() {
        return params.getString("version");
    }

    @Override
    public Bundle getParams() {
        return params;
    }
}
