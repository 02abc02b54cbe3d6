// Stand-in for the mPaaS H5 container (not served): the capsule menu of a mini-program page.
package com.alipay.mobile.nebula.view;

import android.view.View;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.tiny.menu.TinyAppActionState;

public abstract class AbsTinyOptionMenuView {
    private H5TitleView titleBar;
    private H5Page h5Page;

    public abstract void hideOptionMenu();

    public abstract View getView();

    public abstract void setOptionMenuOnClickListener(View.OnClickListener listener);

    public abstract void setCloseButtonOnClickListener(View.OnClickListener listener);

    public abstract void setCloseButtonOnLongClickListener(View.OnLongClickListener listener);

    public abstract void onStateChanged(TinyAppActionState state);

    /** Called by the container when the page's title bar is set or changes. */
    public void setTitleBar(H5TitleView titleBar) {
        this.titleBar = titleBar;
        onTitleChange(titleBar);
    }

    protected void onTitleChange(H5TitleView titleBar) {
    }

    public void setH5Page(H5Page h5Page) {
        this.h5Page = h5Page;
    }

    public H5TitleView getTitleBar() {
        return titleBar;
    }
}
