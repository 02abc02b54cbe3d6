// Stand-in for the AMap location SDK (not served here): one fix from Android's location service
// (last known, else the next update), with the city from Android's geocoder when it has one.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationClientOption option;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                // A last known fix reaches the listener before startLocation returns in this stub,
                // unlike AMap, which reports fixes later through the listener.
                deliver(last);
                return;
            }
        }
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (option != null && option.isOnceLocation()) {
                    manager.removeUpdates(this);
                }
                deliver(location);
            }
        }, Looper.getMainLooper());
    }

    private void deliver(Location location) {
        String city = "";
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                city = addresses.get(0).getLocality();
            }
        } catch (Exception e) {
            // no geocoder: the fix comes without a city
        }
        listener.onLocationChanged(new AMapLocation(location.getLatitude(), location.getLongitude(), city));
    }
}
