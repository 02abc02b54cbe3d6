// Stand-in for the mPaaS H5 container (not served): the title bar of a page.
package com.alipay.mobile.nebula.view;

import android.view.View;

public interface H5TitleView {
    View getContentView();

    void setTitle(String title);

    int getBackgroundColor();
}
