// Stand-in for the mPaaS H5 container (not served): the main process's file-id resolver.
package com.alipay.mobile.nebula.process;

public interface H5IpcServer {
    String decodeToPath(String localId);
}
