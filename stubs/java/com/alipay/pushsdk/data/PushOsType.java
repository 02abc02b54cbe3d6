// Stand-in for the mPaaS push SDK (MPS, not served): the vendor push channels.
package com.alipay.pushsdk.data;

public enum PushOsType {
    XIAOMI(1), HUAWEI(2), OPPO(3), VIVO(4);

    private final int value;

    PushOsType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
