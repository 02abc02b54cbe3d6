// Stand-in for the mPaaS H5 container (not served).
package com.alipay.mobile.nebula.util;

import android.net.Uri;

public class H5UrlHelper {
    public static Uri parseUrl(String url) {
        return url == null ? null : Uri.parse(url);
    }
}
