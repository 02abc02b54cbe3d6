/*
 * Builds the bar in code and meets the H5 title view contract by returning itself as its content
 * view. When created in a MyH5Activity it registers itself with that activity. Each setTitle then
 * asks the activity whether the title names a home page, which decides whether the back button
 * shows.
 */
package com.brinovel.starlove.tinyapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.nebula.view.H5TitleView;
import com.brinovel.starlove.hook.MyH5Activity;

/**
 * Title bar of H5 and mini-program pages: a back button and the page title. The back button is
 * hidden on tab pages.
 */
public class TinyNavigationBar extends LinearLayout implements H5TitleView {

    private final TextView backButton;
    private final TextView titleView;
    /**
     * Kept here because View offers no background color getter; the overridden setter keeps this
     * field and the real background in step.
     */
    private int backgroundColor;
    private String title;

    public TinyNavigationBar(final Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 48 dp converted to pixels, e.g. 144 px at density 3.
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        setBackgroundColor(Color.WHITE);

        backButton = new TextView(context);
        backButton.setText("<");
        backButton.setTextSize(20);
        backButton.setTextColor(Color.BLACK);
        backButton.setPadding(32, 0, 32, 0);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through the activity's own onBackPressed so its page-stack handling
                // applies; with a non-activity context nothing happens.
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            }
        });
        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.BLACK);
        addView(backButton);
        addView(titleView);

        if (context instanceof MyH5Activity) {
            ((MyH5Activity) context).setCurrentNavigation(this);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        super.setBackgroundColor(color);
    }

    @Override
    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public View getContentView() {
        return this;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
        checkBackButton();
    }

    public String getTitle() {
        return title;
    }

    public void checkBackButton() {
        // Hidden only when a title is set, the context is a MyH5Activity and that activity calls
        // the title a home page; in every other case the button shows.
        boolean homePage = title != null && getContext() instanceof MyH5Activity
                && ((MyH5Activity) getContext()).isHomePage(title);
        backButton.setVisibility(homePage ? GONE : VISIBLE);
    }

    public View getBackButton() {
        return backButton;
    }
}
