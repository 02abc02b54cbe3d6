// Stand-in for the AntUI kit (not served): shows an icon-font glyph or, here, text.
package com.alipay.mobile.antui.iconfont;

import android.content.Context;
import android.widget.TextView;

public class AUIconView extends TextView {
    public AUIconView(Context context) {
        super(context);
    }

    public void setText(String text, boolean isIconfont) {
        setText(text);
    }
}
