// Stand-in for the mPaaS logging (MAS, not served).
package com.alipay.mobile.common.logging.api.trace;

public interface TraceLogger {
    void debug(String tag, String msg);

    void error(String tag, String msg);
}
