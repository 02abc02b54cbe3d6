// Stand-in for the mPaaS upgrade SDK (not served): the answers of a version check.
package com.alipay.mobile.android.security.upgrade.util;

public class UpgradeConstants {
    public static final int HAS_NEW_VERSION = 1;
    public static final int HAS_NO_NEW_VERSION = 2;
    public static final int HAS_SOME_ERROR = 3;
}
