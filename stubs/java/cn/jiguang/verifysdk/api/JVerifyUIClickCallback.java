// Stand-in for the JVerification one-tap login SDK (a sign-in service, not to be had here).
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
