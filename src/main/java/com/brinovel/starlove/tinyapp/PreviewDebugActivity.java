/*
 * Builds a one-field form in code; the button starts the entered app id with nbsource set to
 * "debug", then closes this screen.
 */
package com.brinovel.starlove.tinyapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * Debug screen: opens the mini-program whose id is entered, in debug mode.
 */
public class PreviewDebugActivity extends Activity {

    private EditText appIdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        appIdView = new EditText(this);
        appIdView.setHint("小程序 ID");
        Button open = new Button(this);
        open.setText("预览与调试");
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                params.putString("nbsource", "debug");
                LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                        .startApp(null, appIdView.getText().toString().trim(), params);
                // finish runs right after startApp, so leaving the opened app does not come back
                // to this form.
                finish();
            }
        });
        root.addView(appIdView);
        root.addView(open);
        setContentView(root);
    }
}
