// Stand-in for the mPaaS map adapter (a renderer, not here).
package com.alipay.mobile.apmap;

import com.alipay.mobile.apmap.model.AdapterCameraPosition;
import com.alipay.mobile.apmap.model.AdapterLatLng;

public class AdapterCameraUpdateFactory {
    public static AdapterCameraUpdate newCameraPosition(AdapterCameraPosition position) {
        return new AdapterCameraUpdate(position, null);
    }

    public static AdapterCameraUpdate changeLatLng(AdapterLatLng latLng) {
        return new AdapterCameraUpdate(null, latLng);
    }
}
