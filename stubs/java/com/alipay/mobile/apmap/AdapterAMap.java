// Stand-in for the mPaaS map adapter (a renderer, not here): keeps camera, markers and the camera
// listener. As a map does, it reports each camera move to onCameraChange and onCameraChangeFinish
// once the move is done (after the call that asked for it has returned), and enabling my-location
// moves the camera to the device's location fix (Android's last known location).
package com.alipay.mobile.apmap;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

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

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AdapterUiSettings uiSettings = new AdapterUiSettings();
    public final List<AdapterMarker> markers = new ArrayList<>();
    private AdapterCameraPosition camera = new AdapterCameraPosition(new AdapterLatLng(0, 0), 10, 0, 0);
    private OnAdapterCameraChangeListener listener;
    public AdapterMyLocationStyle myLocationStyle;
    public boolean myLocationEnabled;

    public AdapterAMap(Context context) {
        this.context = context;
    }

    public void setMyLocationStyle(AdapterMyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (!enabled) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // Only the enabled providers' last known fixes are read, and the first one found
                // wins; with none, nothing moves or is reported, while a real map keeps locating
                // until a fix arrives.
                for (String provider : manager.getProviders(true)) {
                    Location fix = manager.getLastKnownLocation(provider);
                    if (fix != null) {
                        camera = new AdapterCameraPosition(new AdapterLatLng(fix.getLatitude(), fix.getLongitude()),
                                camera.zoom, camera.tilt, camera.bearing);
                        reportMove(camera);
                        return;
                    }
                }
            }
        });
    }

    public AdapterUiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(AdapterCameraUpdate update) {
        camera = update.position != null ? update.position
                : new AdapterCameraPosition(update.latLng, camera.zoom, camera.tilt, camera.bearing);
        final AdapterCameraPosition moved = camera;
        handler.post(new Runnable() {
            @Override
            public void run() {
                reportMove(moved);
            }
        });
    }

    private void reportMove(AdapterCameraPosition position) {
        if (listener != null) {
            listener.onCameraChange(position);
            listener.onCameraChangeFinish(position);
        }
    }

    public AdapterCameraPosition getCameraPosition() {
        return camera;
    }

    public void setOnCameraChangeListener(OnAdapterCameraChangeListener listener) {
        this.listener = listener;
    }

    public AdapterMarker addMarker(AdapterMarkerOptions options) {
        // The options' icon is dropped here, unlike a real map, which draws the marker with it.
        AdapterMarker marker = new AdapterMarker(options.position);
        markers.add(marker);
        return marker;
    }
}
