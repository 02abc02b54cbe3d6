// Stand-in for the mPaaS multimedia service (not served): maps the local ids it handed out to
// their files; any other string is a plain path and comes back as it is.
package com.alipay.android.phone.mobilecommon.multimedia.api;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class APMToolService {
    private final Map<String, String> paths = new ConcurrentHashMap<>();

    public String encodeToLocalId(String path) {
        String id = "apml" + UUID.randomUUID().toString().replace("-", "");
        paths.put(id, path);
        return id;
    }

    public String decodeToPath(String localId) {
        String path = localId == null ? null : paths.get(localId);
        return path != null ? path : localId;
    }
}
