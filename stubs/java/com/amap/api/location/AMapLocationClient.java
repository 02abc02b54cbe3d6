// Stand-in for the AMap location SDK (not served here).
package com.amap.api.location;

import android.content.Context;

public class AMapLocationClient {
    private AMapLocationClientOption option;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        throw new UnsupportedOperationException("choose location: not yet");
    }
}
