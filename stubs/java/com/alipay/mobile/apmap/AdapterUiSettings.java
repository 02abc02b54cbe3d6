// Stand-in for the mPaaS map adapter (a renderer, not here).
package com.alipay.mobile.apmap;

public class AdapterUiSettings {
    public boolean zoomControlsEnabled = true;

    /**
     * Only records the flag in this stub; no zoom buttons exist to show or hide, unlike the real
     * settings, which change the map's controls.
     */
    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
