// Stand-in for the AntUI kit (not served).
package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.widget.EditText;

public class AUEditText extends EditText {
    public AUEditText(Context context) {
        super(context);
    }
}
