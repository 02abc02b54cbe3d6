/*
 * Exposes an ad's union placement id, creative uid and source platform.
 */
package com.ab.ads.abadinterface;

import w0.AdPlatform;

public interface BaseAttributeInterface {
    String unionPlacementId();

    String getCreativeUid();

    AdPlatform getAdSourcePlatform();

}
