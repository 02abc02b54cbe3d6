// Stand-in for Tencent COS (a storage server, not to be had here).
package com.tencent.cos.xml.transfer;

public enum TransferState { WAITING, IN_PROGRESS, COMPLETED, FAILED }
