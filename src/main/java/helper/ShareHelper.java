/*
 * Both public overloads, one for the platform WebView and one for the com.tencent.smtt.sdk
 * WebView, take the view's context and current URL. They send the URL as plain text through the
 * system chooser.
 */
package helper;

import android.content.Context;
import android.content.Intent;

/** Shares a landing page's address through the system share sheet. */
public final class ShareHelper {
    private ShareHelper() {
    }

    public static void share(android.webkit.WebView webView) {
        share(webView.getContext(), webView.getUrl());
    }

    public static void share(com.tencent.smtt.sdk.WebView webView) {
        share(webView.getContext(), webView.getUrl());
    }

    private static void share(Context context, String url) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url);
        // A null title leaves the chooser without a heading of its own.
        context.startActivity(Intent.createChooser(send, null));
    }
}
