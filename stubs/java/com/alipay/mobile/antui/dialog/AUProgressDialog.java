// Stand-in for the AntUI kit (not served): a progress dialog.
package com.alipay.mobile.antui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class AUProgressDialog extends ProgressDialog {
    public AUProgressDialog(Context context) {
        super(context);
    }

    public void setProgressVisiable(boolean visible) {
        setIndeterminate(visible);
    }
}
