// Stand-in for the mPaaS H5 container (not served): IPC to the main process (one process here).
package com.alipay.mobile.h5container.service;

public interface H5EventHandlerService {
    <T> T getIpcProxy(Class<T> type);
}
