// Stand-in for the mPaaS map adapter (a renderer, not here): a marker keeps its position.
package com.alipay.mobile.apmap.model;

public class AdapterMarker {
    private AdapterLatLng position;

    public AdapterMarker(AdapterLatLng position) {
        this.position = position;
    }

    /**
     * Only stores the new position in this stub; the real marker also moves on the map it was
     * added to.
     */
    public void setPosition(AdapterLatLng position) {
        this.position = position;
    }

    public AdapterLatLng getPosition() {
        return position;
    }
}
