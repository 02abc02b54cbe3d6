// Stand-in for the AntUI kit (not served): a search field with a button.
package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alipay.mobile.antui.iconfont.AUIconView;

public class AUSearchBar extends LinearLayout {
    private final AUEditText editText;
    private final AUIconView searchButton;

    public AUSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new AUEditText(context);
        searchButton = new AUIconView(context);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(searchButton);
    }

    public AUIconView getSearchButton() {
        return searchButton;
    }

    public AUEditText getSearchEditView() {
        return editText;
    }

    public void setTextChangedListner(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }
}
