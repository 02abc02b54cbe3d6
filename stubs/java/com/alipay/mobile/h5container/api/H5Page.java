// Stand-in for the mPaaS H5 container (not served): one page of a session.
package com.alipay.mobile.h5container.api;

public interface H5Page {
    H5Bridge getBridge();

    String getUrl();

    H5Session getSession();
}
