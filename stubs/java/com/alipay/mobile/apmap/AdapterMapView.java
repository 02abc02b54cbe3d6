// Stand-in for the mPaaS map adapter (a renderer, not here): a plain view holding the map state.
package com.alipay.mobile.apmap;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

public class AdapterMapView extends FrameLayout {
    private final AdapterAMap map;

    public AdapterMapView(Context context) {
        super(context);
        map = new AdapterAMap(context);
        setBackgroundColor(Color.rgb(0xE3, 0xEE, 0xD9));
    }

    public AdapterAMap getMap() {
        return map;
    }

    /**
     * This and the lifecycle methods below do nothing in this stub, which draws no map; the real
     * map view hands these calls on to the map it wraps.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
