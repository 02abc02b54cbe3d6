// Stand-in for the JVerification one-tap login SDK (a sign-in service, not to be had here).
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
