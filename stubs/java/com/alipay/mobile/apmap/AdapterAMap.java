// Stand-in for the mPaaS map adapter (a renderer, not here): keeps camera, markers and the camera
// listener; each camera move is reported to onCameraChange and onCameraChangeFinish.
package com.alipay.mobile.apmap;

import com.alipay.mobile.apmap.model.AdapterCameraPosition;
import com.alipay.mobile.apmap.model.AdapterLatLng;
import com.alipay.mobile.apmap.model.AdapterMarker;
import com.alipay.mobile.apmap.model.AdapterMarkerOptions;
import com.alipay.mobile.apmap.model.AdapterMyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AdapterAMap {
    public interface OnAdapterCameraChangeListener {
        void onCameraChange(AdapterCameraPosition position);

        void onCameraChangeFinish(AdapterCameraPosition position);
    }

    private final AdapterUiSettings uiSettings = new AdapterUiSettings();
    public final List<AdapterMarker> markers = new ArrayList<>();
    private AdapterCameraPosition camera = new AdapterCameraPosition(new AdapterLatLng(0, 0), 10, 0, 0);
    private OnAdapterCameraChangeListener listener;
    public AdapterMyLocationStyle myLocationStyle;
    public boolean myLocationEnabled;

    public void setMyLocationStyle(AdapterMyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public AdapterUiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(AdapterCameraUpdate update) {
        camera = update.position != null ? update.position
                : new AdapterCameraPosition(update.latLng, camera.zoom, camera.tilt, camera.bearing);
        if (listener != null) {
            listener.onCameraChange(camera);
            listener.onCameraChangeFinish(camera);
        }
    }

    public AdapterCameraPosition getCameraPosition() {
        return camera;
    }

    public void setOnCameraChangeListener(OnAdapterCameraChangeListener listener) {
        this.listener = listener;
    }

    public AdapterMarker addMarker(AdapterMarkerOptions options) {
        AdapterMarker marker = new AdapterMarker(options.position);
        markers.add(marker);
        return marker;
    }
}
