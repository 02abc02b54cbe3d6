// Stand-in for the mPaaS map adapter (a renderer, not here).
package com.alipay.mobile.apmap.model;

public class AdapterMyLocationStyle {
    public int radiusFillColor;
    public int strokeColor;

    public AdapterMyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }

    public AdapterMyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }
}
