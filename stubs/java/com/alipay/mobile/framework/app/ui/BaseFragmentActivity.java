// Stand-in for the mPaaS framework (not served): the base of the framework's screens.
package com.alipay.mobile.framework.app.ui;

import android.app.Activity;

public class BaseFragmentActivity extends Activity {
}
