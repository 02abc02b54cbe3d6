// Stand-in for the mPaaS map adapter (a renderer, not here).
package com.alipay.mobile.apmap.model;

public class AdapterLatLng {
    private final double latitude;
    private final double longitude;

    public AdapterLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "(" + latitude + "," + longitude + ")";
    }
}
