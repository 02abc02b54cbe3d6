// Stand-in for the mPaaS H5 container (not served): the pages one container opened for a micro-app.
package com.alipay.mobile.h5container.api;

import android.os.Bundle;

public interface H5Session {
    H5Page getTopPage();

    String getAppxVersionInRender();

    Bundle getParams();
}
