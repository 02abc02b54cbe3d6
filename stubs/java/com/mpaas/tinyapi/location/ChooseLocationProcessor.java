// Stand-in for the mPaaS mini-program location API (not served): hands the chosen place back to
// the request with its serviceId; the answers are kept where a run reads them.
package com.mpaas.tinyapi.location;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChooseLocationProcessor {
    private static final ChooseLocationProcessor INSTANCE = new ChooseLocationProcessor();
    /** serviceId -> its answer. */
    public final Map<String, ChooseLocationResponseModel> results = new ConcurrentHashMap<>();

    public static ChooseLocationProcessor a() {
        return INSTANCE;
    }

    public void a(ChooseLocationResponseModel result) {
        results.put(result.serviceId, result);
    }
}
