// Stand-in for the mPaaS H5 container (not served): the view shown while a micro-app loads.
package com.alipay.mobile.nebula.provider;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public interface H5LoadingViewProvider {
    View getContentView(Activity activity, Bundle extras);

    void stopLoading(Activity activity);

    void setTitle(String title);

    void setIcon(String icon);
}
