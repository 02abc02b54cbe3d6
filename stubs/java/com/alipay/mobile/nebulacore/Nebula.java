// Stand-in for the mPaaS H5 container (not served).
package com.alipay.mobile.nebulacore;

import com.alipay.mobile.h5container.service.H5Service;

public class Nebula {
    public static H5Service getService() {
        return H5Service.getInstance();
    }
}
