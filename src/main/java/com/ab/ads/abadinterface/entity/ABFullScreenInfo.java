/*
 * Immutable holder of an orientation code fixed at construction; nothing here checks that it is 1
 * or 2.
 */
package com.ab.ads.abadinterface.entity;

/** How a full-screen ad shows: orientation 1 portrait, 2 landscape. */
public class ABFullScreenInfo {
    private final int orientation;

    public ABFullScreenInfo(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }
}
