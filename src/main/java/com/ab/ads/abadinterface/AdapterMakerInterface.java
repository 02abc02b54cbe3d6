/*
 * Lets a module state which AdapterPlatform it serves and build an ABAdInternalFactory adapter for
 * a placement.
 */
package com.ab.ads.abadinterface;

import android.content.Context;

import v1.AdapterPlatform;

public interface AdapterMakerInterface {
    /**
     * 获取广告平台
     */
    AdapterPlatform getPlatform();

    /**
     * 创建Adapter
     */
    ABAdInternalFactory createAdapter(Context context, String placementId, BannerDestroyInterface iBannerDestroy, Object reportHelper);
}
