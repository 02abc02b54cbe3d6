// Stand-in for the mPaaS map adapter (a renderer, not here).
package com.alipay.mobile.apmap.model;

public class AdapterBitmapDescriptorFactory {
    public static AdapterBitmapDescriptor fromResource(int resourceId) {
        return new AdapterBitmapDescriptor(resourceId);
    }
}
