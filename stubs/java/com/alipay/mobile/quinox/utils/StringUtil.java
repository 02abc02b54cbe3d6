// Stand-in for the mPaaS framework (not served): string helpers.
package com.alipay.mobile.quinox.utils;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
