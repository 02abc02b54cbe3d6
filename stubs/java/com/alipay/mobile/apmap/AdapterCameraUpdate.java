// Stand-in for the mPaaS map adapter (a renderer, not here): a camera move.
package com.alipay.mobile.apmap;

import com.alipay.mobile.apmap.model.AdapterCameraPosition;
import com.alipay.mobile.apmap.model.AdapterLatLng;

public class AdapterCameraUpdate {
    final AdapterCameraPosition position;
    final AdapterLatLng latLng;

    AdapterCameraUpdate(AdapterCameraPosition position, AdapterLatLng latLng) {
        this.position = position;
        this.latLng = latLng;
    }
}
