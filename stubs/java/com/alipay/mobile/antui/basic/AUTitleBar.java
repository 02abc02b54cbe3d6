// Stand-in for the AntUI kit (not served): a title bar with a back button.
package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class AUTitleBar extends LinearLayout {
    private final Button backButton;

    public AUTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backButton = new Button(context);
        backButton.setText("<");
        addView(backButton);
    }

    public void setBackButtonGone() {
        backButton.setVisibility(View.GONE);
    }

    public View getBackButton() {
        return backButton;
    }
}
