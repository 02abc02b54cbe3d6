// Stand-in for the mPaaS location plugin helpers (not served): location permission, request code 0.
package com.alipay.mobile.h5plugin;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

public class LocationUtil {
    public static boolean checkPermissions(Activity activity) {
        return activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Activity activity) {
        activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
    }
}
