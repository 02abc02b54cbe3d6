// Stand-in for the AntUI kit (not served): a toast with an icon.
package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.widget.Toast;

public class AUToast {
    public static Toast makeToast(Context context, int iconRes, CharSequence text, int duration) {
        // iconRes is ignored here, which gives a plain text toast; AntUI's AUToast shows the icon.
        return Toast.makeText(context, text, duration);
    }
}
