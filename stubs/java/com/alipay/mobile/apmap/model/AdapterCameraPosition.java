// Stand-in for the mPaaS map adapter (a renderer, not here).
package com.alipay.mobile.apmap.model;

public class AdapterCameraPosition {
    public final AdapterLatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public AdapterCameraPosition(AdapterLatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
