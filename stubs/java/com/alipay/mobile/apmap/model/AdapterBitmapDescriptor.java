// Stand-in for the mPaaS map adapter (a renderer, not here).
package com.alipay.mobile.apmap.model;

public class AdapterBitmapDescriptor {
    public final int resourceId;

    public AdapterBitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
