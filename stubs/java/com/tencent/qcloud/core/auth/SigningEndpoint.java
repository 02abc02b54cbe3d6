// Stand-in for the app's COS signing endpoint (a server not to be had here): every request that the
// credential provider sends is answered here, never over the network. It issues temporary STS v2
// credentials, wrapped in {"result": …} as the endpoint does, and remembers them for the COS stand-in.
package com.tencent.qcloud.core.auth;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SigningEndpoint {
    /** secretId -> sessionToken of the credentials issued and not yet expired. */
    public static final Map<String, String> ISSUED = new ConcurrentHashMap<>();

    public static String answer(String url) {
        String id = "AKID" + UUID.randomUUID().toString().replace("-", "");
        String token = UUID.randomUUID().toString();
        ISSUED.put(id, token);
        JSONObject credentials = new JSONObject();
        credentials.put("tmpSecretId", id);
        credentials.put("tmpSecretKey", UUID.randomUUID().toString());
        credentials.put("sessionToken", token);
        JSONObject sts = new JSONObject();
        sts.put("credentials", credentials);
        sts.put("expiredTime", System.currentTimeMillis() / 1000 + 1800);
        JSONObject wrapped = new JSONObject();
        wrapped.put("result", sts);
        return wrapped.toJSONString();
    }
}
