// Stand-in for the mPaaS push server (not to be had here): issues device tokens and keeps, per
// token, the bound user and the reported vendor token. Unknown or empty tokens fail.
package com.mpaas.mps.adapter.api;

import alipay.yunpushcore.rpc.ResultPbPB;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PushServer {
    /** token -> bound user ("" while none). */
    public static final Map<String, String> BINDINGS = new ConcurrentHashMap<>();
    /** token -> "channel:vendor token". */
    public static final Map<String, String> REPORTS = new ConcurrentHashMap<>();

    public static String register() {
        String token = UUID.randomUUID().toString().replace("-", "");
        BINDINGS.put(token, "");
        return token;
    }

    public static ResultPbPB bind(String userId, String token) {
        if (!known(token) || userId == null || userId.isEmpty()) {
            return new ResultPbPB(false, "3001", "unknown token or user");
        }
        BINDINGS.put(token, userId);
        return new ResultPbPB(true, "100", "bound");
    }

    public static ResultPbPB unbind(String userId, String token) {
        if (!known(token) || !BINDINGS.get(token).equals(userId)) {
            return new ResultPbPB(false, "3002", "token not bound to this user");
        }
        BINDINGS.put(token, "");
        return new ResultPbPB(true, "100", "unbound");
    }

    public static ResultPbPB report(String token, int channel, String thirdToken) {
        if (!known(token) || thirdToken == null || thirdToken.isEmpty()) {
            return new ResultPbPB(false, "3001", "unknown token");
        }
        REPORTS.put(token, channel + ":" + thirdToken);
        return new ResultPbPB(true, "100", "reported");
    }

    /** Sends a message to every device token bound to the user. */
    public static void send(String userId, String title, String content, String payload) {
        for (Map.Entry<String, String> binding : BINDINGS.entrySet()) {
            if (binding.getValue().equals(userId)) {
                MPPush.deliver(binding.getKey(), title, content, payload);
            }
        }
    }

    private static boolean known(String token) {
        return token != null && BINDINGS.containsKey(token);
    }
}
