/*
 * Builds the right-hand capsule of a mini-app page, a close icon and a more icon inflated from one
 * layout and returned as a single view. The host attaches listeners to the two icons and reports
 * action-state and title-bar changes, which swap the icons' images. setH5Page reads the page
 * session's parameters to decide whether the capsule is shown at all.
 */
package com.brinovel.starlove.tinyapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.tiny.menu.TinyAppActionState;
import com.alipay.mobile.nebula.view.AbsTinyOptionMenuView;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.brinovel.starlove.R;

public class TinyOptionMenuView extends AbsTinyOptionMenuView {

    private ImageView ivClose;

    private ImageView ivMore;

    private View container;

    private Context context;
    private View bgView;

    public TinyOptionMenuView(Context context) {
        this.context = context;
        ViewGroup pg = null;
        if (context instanceof Activity) {
            pg = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        }
        // The activity's content view is passed only so the layout's root params resolve, and
        // attachToRoot is false, so the host places the view itself; a non-activity context
        // inflates with no parent.
        container = LayoutInflater.from(context).inflate(R.layout.layout_tiny_right, pg, false);
        ivClose = container.findViewById(R.id.close);
        ivMore = container.findViewById(R.id.more);
        bgView = container.findViewById(R.id.option_bg);

    }

    @Override
    public void hideOptionMenu() {

    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void setOptionMenuOnClickListener(View.OnClickListener optionMenuOnClickListener) {
        ivMore.setOnClickListener(optionMenuOnClickListener);
    }

    @Override
    public void setCloseButtonOnClickListener(View.OnClickListener closeButtonOnClickListener) {
        ivClose.setOnClickListener(closeButtonOnClickListener);
    }

    @Override
    public void setCloseButtonOnLongClickListener(View.OnLongClickListener closeButtonOnLongClickListener) {
        ivClose.setOnLongClickListener(closeButtonOnLongClickListener);
    }

    @Override
    public void onStateChanged(TinyAppActionState state) {
        // A null state restores the default more icon, the location action shows the location
        // icon, and any other action leaves the current icon as it is.
        if (state == null) {
            ivMore.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_more));
        } else if (state.getAction().equals("location")) {
            ivMore.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_miniprogram_location));
        }
    }

    @Override
    protected void onTitleChange(H5TitleView tb) {
        super.onTitleChange(tb);
        // White title bar gets the red close icon, any other color the white one
        if ((tb.getBackgroundColor() & 0x00ffffff) == 0x00ffffff) {
            ivClose.setImageResource(R.drawable.red_close);
        } else {
            ivClose.setImageResource(R.drawable.white_close);
        }
    }

    @Override
    public void setH5Page(final H5Page h5Page) {
        super.setH5Page(h5Page);
        Bundle params = h5Page.getSession().getParams();
        // Bundle.getBoolean returns false for a missing key, so a session without showCloseBtn
        // hides the whole capsule.
        boolean showCloseBtn = params.getBoolean("showCloseBtn");
        if (showCloseBtn) {
            container.setVisibility(View.VISIBLE);
            // Unlike onTitleChange this compares the full color including alpha, so only opaque
            // white sets the red icon, and no branch here sets the white one.
            if (getTitleBar().getBackgroundColor() == Color.WHITE) {
                ivClose.setImageResource(R.drawable.red_close);
            }
        } else {
            container.setVisibility(View.GONE);
        }
    }
}
