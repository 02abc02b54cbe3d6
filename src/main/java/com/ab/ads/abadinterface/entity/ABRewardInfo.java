/*
 * A fixed orientation plus a settable transaction id; both fields are kept when the object is
 * serialized, though transId has no getter here.
 */
package com.ab.ads.abadinterface.entity;

import java.io.Serializable;

/** How a reward video shows (orientation 1 portrait, 2 landscape), and its reward's transaction. */
public class ABRewardInfo implements Serializable {
    private final int orientation;
    private String transId;

    public ABRewardInfo(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }
}
