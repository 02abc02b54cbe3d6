// Stand-in for the JVerification one-tap login SDK (a sign-in service, not to be had here).
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {
    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
        throw new UnsupportedOperationException("fastMobileLoginFull/fastMobileLoginModal: not yet");
    }

    public static void loginAuth(Context context, VerifyListener listener) {
        throw new UnsupportedOperationException("fastMobileLoginFull/fastMobileLoginModal: not yet");
    }

    public static void dismissLoginAuthActivity() {
        throw new UnsupportedOperationException("fastMobileLoginFull: not yet");
    }
}
