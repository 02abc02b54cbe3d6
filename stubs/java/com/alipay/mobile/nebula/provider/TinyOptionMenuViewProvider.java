// Stand-in for the mPaaS H5 container (not served): makes the capsule menu of a mini-program page.
package com.alipay.mobile.nebula.provider;

import android.content.Context;

import com.alipay.mobile.nebula.view.AbsTinyOptionMenuView;

public interface TinyOptionMenuViewProvider {
    AbsTinyOptionMenuView createView(Context context);
}
