// Stand-in for the mPaaS H5 container (not served): native-to-web messages.
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public interface H5Bridge {
    void sendDataWarpToWeb(String event, JSONObject data, H5CallBack callBack);
}
