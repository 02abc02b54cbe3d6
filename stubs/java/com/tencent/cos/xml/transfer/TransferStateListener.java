// Stand-in for Tencent COS (a storage server, not to be had here).
package com.tencent.cos.xml.transfer;

public interface TransferStateListener {
    void onStateChanged(TransferState state);
}
