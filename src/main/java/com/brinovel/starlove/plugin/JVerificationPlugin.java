/*
 * Bridges one-tap mobile-number login from the JVerification SDK into the mini-program. Each of
 * the two actions shows a progress dialog, installs a portrait and a landscape UI config (full
 * screen or dialog), starts loginAuth and replies to the bridge call at once with success true.
 * The real outcome arrives later in a VerifyListener. That listener runs its handling on the UI
 * thread, dismisses the dialog and sends a loginNotifyToTiny message whose status is success,
 * cancel or failed. dp2Pix and px2dip convert sizes for the custom views and the dialog width.
 */
package com.brinovel.starlove.plugin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.antui.dialog.AUProgressDialog;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.brinovel.starlove.R;
import com.brinovel.starlove.util.H5BridgeUtil;

import test.tinyapp.alipay.com.testlibrary.util.ScreenUtil;

public class JVerificationPlugin extends H5SimplePlugin {
    /**
     * Action names the page calls. The two differ only in which pair of UI configs is installed
     * before loginAuth.
     */
    public static final String FAST_MOBILE_LOGIN_FULL = "fastMobileLoginFull";
    public static final String FAST_MOBILE_LOGIN_MODAL = "fastMobileLoginModal";

    /**
     * Event name for the later login outcome, separate from the immediate bridge reply.
     */
    public static final String LOGIN_NOTIFY_TO_TINY = "loginNotifyToTiny";

    private static final String TAG = "MainActivity";

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        super.onPrepare(h5EventFilter);
        h5EventFilter.addAction(FAST_MOBILE_LOGIN_FULL);
        h5EventFilter.addAction(FAST_MOBILE_LOGIN_MODAL);
    }

    @Override
    public boolean handleEvent(H5Event event, final H5BridgeContext h5BridgeContext) {
        final String action = event.getAction();
        Log.d("Starlove", "handleEvent : " + action);

        // Used for the progress dialog, the configs and loginAuth, while the result callback posts
        // its work to h5BridgeContext.getActivity().
        final Activity activity = event.getActivity();

        if (FAST_MOBILE_LOGIN_FULL.equalsIgnoreCase(action)) {
            final JSONObject param = event.getParam();
            // Shown before loginAuth and dismissed only inside the result callback, so it stays up
            // until the SDK reports a result.
            final AUProgressDialog dialog = new AUProgressDialog(activity);
            dialog.setMessage("加载中");
            dialog.show();

            final JVerifyUIConfig portraitConfig = getFullScreenPortraitConfig(activity);
            final JVerifyUIConfig landscapeConfig = getFullScreenLandscapeConfig(activity);
            // This is a static setting that stays in place until the next call, so each action
            // sets its own pair right before starting loginAuth.
            JVerificationInterface.setCustomUIWithConfig(portraitConfig, landscapeConfig);

            // Returns before the user acts. onResult later receives the SDK code, a token or
            // message string, and the operator.
            JVerificationInterface.loginAuth(activity, new VerifyListener() {
                @Override
                public void onResult(final int code, final String token, final String operator) {
                    Log.e(TAG, "onResult: " + "code=" + code + ",operator=" + operator);
                    final String showMsg = "operator=" + operator + ",code=" + code + "\ncontent=" + token;
                    // The handling moves to the UI thread because it dismisses the dialog, and
                    // Android allows view changes only on that thread.
                    h5BridgeContext.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();

                            // 6000 is the only code sent as success, with the token as the result.
                            // 6002 (the user left the login page) is sent as cancel. Every other
                            // code goes through toFailedActivigy.
                            if (code == 6000) {
                                // Sends {"status":"success","result": token} through
                                // toSuccessActivity.
                                toSuccessActivity(activity, 5, token);
                                Log.e(TAG, "onResult: " + "loginSuccess");

                            } else if (code == 6002) {
                                // Cancel carries an empty result string, the same message the
                                // landscape nav text sends.
                                sendJsMessage("cancel", "");
                            } else {
                                Log.e(TAG, "onResult: " + "loginError");
                                // Known codes get readable text; for example, 2003 sends result
                                // 网络连接不通.
                                toFailedActivigy(activity, code, token);
                            }

                        }
                    });
                }
            });

            // This reply goes out right after loginAuth starts, so success true means only that
            // login began. The outcome comes later as loginNotifyToTiny.
            JSONObject result = new JSONObject();
            result.put("success", true);
            h5BridgeContext.sendBridgeResult(result);
            return true;

        } else if (FAST_MOBILE_LOGIN_MODAL.equalsIgnoreCase(action)) {
            final JSONObject param = event.getParam();
            final AUProgressDialog dialog = new AUProgressDialog(activity);
            dialog.setMessage("加载中");
            dialog.show();

            // The dialog configs hide the logo and add a title row and a close icon as custom
            // views, in place of the full-screen layout.
            final JVerifyUIConfig portraitConfig = getDialogPortraitConfig(activity);
            final JVerifyUIConfig landscapeConfig = getDialogLandscapeConfig(activity);
            JVerificationInterface.setCustomUIWithConfig(portraitConfig, landscapeConfig);

            // The result is handled exactly as in the full-screen branch.
            JVerificationInterface.loginAuth(activity, new VerifyListener() {
                @Override
                public void onResult(final int code, final String token, final String operator) {
                    Log.e(TAG, "onResult: " + "code=" + code + ",operator=" + operator);
                    final String showMsg = "operator=" + operator + ",code=" + code + "\ncontent=" + token;
                    h5BridgeContext.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();

                            if (code == 6000) {
                                toSuccessActivity(activity, 5, token);
                                Log.e(TAG, "onResult: " + "loginSuccess");

                            } else if (code == 6002) {
                                sendJsMessage("cancel", "");
                            } else {
                                Log.e(TAG, "onResult: " + "loginError");
                                toFailedActivigy(activity, code, token);
                            }
                        }
                    });
                }
            });

            JSONObject result = new JSONObject();
            result.put("success", true);
            h5BridgeContext.sendBridgeResult(result);
            return true;

        } else {
            // Any other action is left unhandled by returning false.
            return false;
        }
    }

    /**
     * Sends the payload {"status": status, "result": result}. result holds the token on success, a
     * message on failure and an empty string on cancel.
     */
    protected void sendJsMessage(String status, String result) {
        final JSONObject notifyData = new JSONObject();
        notifyData.put("status", status);
        notifyData.put("result", result);
        H5BridgeUtil.sendMessage(LOGIN_NOTIFY_TO_TINY, notifyData);
    }

    /**
     * Portrait full-screen page: the y offsets 83, 190 and 255 stack the logo, the number and the
     * button from top to bottom. The privacy text sits 10 from the bottom and its checkbox is
     * hidden.
     */
    private JVerifyUIConfig getFullScreenPortraitConfig(Activity activity) {

        final JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder();
        builder.setSloganTextColor(0xffD0D0D9);
        builder.setNumFieldOffsetY(190);
        builder.setPrivacyState(true);

        builder.setLogoOffsetY(83);
        builder.setLogoImgPath("logo_name");
        builder.setLogoWidth(225);
        builder.setLogoHeight(60);
        builder.setNavTransparent(true);
        builder.setNavReturnImgPath("btn_back");
        // The checked image is null here, while the landscape config names cb_chosen and
        // cb_unchosen; the checkbox is hidden in both.
        builder.setCheckedImgPath(null);
        builder.setNumberColor(0xff222328);
        builder.setLogBtnImgPath("selector_btn_normal");
        builder.setLogBtnTextColor(0xFFFFFFFF);
        builder.setLogBtnText("一键登录");
        builder.setLogBtnOffsetY(255);
        builder.setLogBtnWidth(300);
        builder.setLogBtnHeight(45);
        builder.setAppPrivacyColor(0xffBBBCC5, 0xff8998FF);
        //设置隐私条款文案
        builder.setPrivacyText("登录即同意《", "", "", "》并授权星喜爱获取本机号码");
        builder.setPrivacyCheckboxHidden(true);
        //设置协议条款相对于屏幕底部的y偏移
        builder.setPrivacyOffsetY(10);
        //设置条款居中对齐模式
        builder.setPrivacyTextCenterGravity(true);
        //设置协议条款字体大小
        builder.setPrivacyTextSize(13);

        final JVerifyUIConfig build = builder.build();
        return build;
    }

    /**
     * Landscape full-screen page. The status bar is hidden and the offsets are smaller (logo 20,
     * number 110, slogan 145, button 175). One nav view is added: a 验证码登录 text at the top right,
     * 15 dp from the top and right edges.
     */
    private JVerifyUIConfig getFullScreenLandscapeConfig(final Activity activity) {

        final JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder();
        builder.setStatusBarHidden(true);
        builder.setSloganTextColor(0xffD0D0D9);
        builder.setSloganOffsetY(145);
        builder.setLogoOffsetY(20);
        builder.setNumFieldOffsetY(110);
        builder.setPrivacyState(true);

        builder.setLogoImgPath("logo_name");
        builder.setNavTransparent(true);
        builder.setNavReturnImgPath("btn_back");
        builder.setCheckedImgPath("cb_chosen");
        builder.setUncheckedImgPath("cb_unchosen");
        builder.setNumberColor(0xff222328);
        builder.setLogBtnImgPath("selector_btn_normal");
        builder.setLogBtnTextColor(0xFFFFFFFF);
        builder.setLogBtnText("一键登录");
        builder.setLogBtnOffsetY(175);
        builder.setLogBtnWidth(300);
        builder.setLogBtnHeight(45);
        builder.setAppPrivacyColor(0xffBBBCC5, 0xff8998FF);
        //设置隐私条款文案
        builder.setPrivacyText("登录即同意《", "", "", "》并授权星喜爱获取本机号码");
        builder.setPrivacyCheckboxHidden(true);
        //设置条款居中对齐模式
        builder.setPrivacyTextCenterGravity(true);
        //设置协议条款字体大小
        builder.setPrivacyTextSize(12);
        builder.setPrivacyOffsetY(18);

        // The bare block that follows only limits the scope of textView.
        RelativeLayout.LayoutParams params;

        {
            //导航栏布局
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins go through dp2Pix; at density 3, 15 dp becomes 45 px.
            params.setMargins(0, dp2Pix(activity, 15), dp2Pix(activity, 15), 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            TextView textView = new TextView(activity);
            textView.setText("验证码登录");
            textView.setLayoutParams(params);

            // Tapping the text calls toNativeVerifyActivity, which sends cancel to the page and
            // closes the login page.
            builder.addNavControlView(textView, new JVerifyUIClickCallback() {
                @Override
                public void onClicked(Context context, View view) {
                    toNativeVerifyActivity(activity);
                }
            });
        }

        final JVerifyUIConfig build = builder.build();
        return build;
    }

    /**
     * Portrait dialog login. The width comes from the screen width and the height is fixed at 300.
     * A title row of logo plus 极光认证 text is centered 50 dp from the top, and a close icon sits 10
     * dp in from the top right.
     */
    private JVerifyUIConfig getDialogPortraitConfig(Activity activity) {

        //屏幕宽度作为参照
        final int widthDp = px2dip(activity, ScreenUtil.getScreenWidth());

        // The value from ScreenUtil.getScreenWidth() is treated as pixels and converted to dp. For example,
        // 1080 px at density 3 gives 360 dp, so the dialog is 300 dp wide and 300 dp tall.
        final JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder().setDialogTheme(widthDp - 60, 300, 0, 0, false);

        //设置app logo是否隐藏
        builder.setLogoHidden(true);
        /*
            设置号码
         */
        builder.setNumFieldOffsetY(104).setNumberColor(0xff000000);
        //设置slogan
        builder.setSloganOffsetY(135);
        // The vertical order inside the dialog is number 104, slogan 135, then button 161. With
        // its height of 44, the button ends at 205 of the dialog's 300.
        builder.setSloganTextColor(0xffD0D0D9);
        //设置登录按钮
        builder.setLogBtnOffsetY(161);
        //设置隐私栏
        builder.setPrivacyOffsetY(15);

        builder.setCheckedImgPath("cb_chosen");
        builder.setUncheckedImgPath("cb_unchosen");
        // This later call replaces the 0xff000000 number color set together with the number
        // offset.
        builder.setNumberColor(0xff222328);
        builder.setLogBtnImgPath("selector_btn_normal");

        builder.setPrivacyState(true);

        builder.setLogBtnText("一键登录");
        builder.setLogBtnHeight(44);
        // The 250-wide button fits a dialog of widthDp - 60, which is 300 when widthDp is 360.
        builder.setLogBtnWidth(250);
        builder.setAppPrivacyColor(0xffBBBCC5, 0xff8998FF);
        //设置隐私条款文案
        builder.setPrivacyText("登录即同意《", "", "", "》并授权星喜爱获取本机号码");
        builder.setPrivacyCheckboxHidden(true);
        //设置条款居中对齐模式
        builder.setPrivacyTextCenterGravity(true);
        //设置协议条款字体大小
        builder.setPrivacyTextSize(10);

        /*
            添加标题栏
         */
        LinearLayout linearLayout = new LinearLayout(activity);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top margin of 50 dp; at density 3, dp2Pix gives 150 px.
        layoutParams.setMargins(0, dp2Pix(activity, 50), 0, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        //居中
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Direction 0 equals View.LAYOUT_DIRECTION_LTR.
        layoutParams.setLayoutDirection(0);
        linearLayout.setLayoutParams(layoutParams);

        // LinearLayout is horizontal by default, so the logo sits left of the text with a 6 dp
        // gap.
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.drawable.logo_login_land);
        TextView textView = new TextView(activity);
        textView.setText("极光认证");
        textView.setTextSize(19);
        textView.setTextColor(0xff000000);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageLayoutParams.setMargins(0, 0, dp2Pix(activity, 6), 0);
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayoutParams.setMargins(0, 0, dp2Pix(activity, 4), 0);

        linearLayout.addView(imageView, imageLayoutParams);
        linearLayout.addView(textView, textLayoutParams);

        // The title is added with false and the close icon with true. Neither has a click
        // callback: the icon closes the login page, and the SDK's 6002 for that is sent as cancel.
        builder.addCustomView(linearLayout, false, null);

        ImageView view = new ImageView(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Keeps the close icon 10 dp from the top and right edges of its parent.
        params.setMargins(0, dp2Pix(activity, 10), dp2Pix(activity, 10), 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        view.setLayoutParams(params);
        view.setImageResource(R.drawable.btn_close);

        builder.addCustomView(view, true, null);

        final JVerifyUIConfig build = builder.build();
        return build;
    }

    /**
     * Landscape dialog with a fixed width of 480 and a height of widthDp - 100, for example 260
     * when widthDp is 360. Content offsets match the portrait dialog, and the number size is set
     * to 22. The title row of logo plus 手机号认证 sits at the top left, 20 dp in and 15 dp down,
     * instead of centered.
     */
    private JVerifyUIConfig getDialogLandscapeConfig(Activity activity) {
        int widthDp = px2dip(activity, ScreenUtil.getScreenWidth());
        final JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder().setDialogTheme(480, widthDp - 100, 0, 0, false);

        //设置app logo是否隐藏
        builder.setLogoHidden(true);
        /*
            设置号码
         */
        builder.setNumFieldOffsetY(104).setNumberColor(0xff000000);
        builder.setNumberSize(22);
        //设置slogan
        builder.setSloganOffsetY(135);
        builder.setSloganTextColor(0xffD0D0D9);
        //设置登录按钮
        builder.setLogBtnOffsetY(161);
        //设置隐私栏
        builder.setPrivacyOffsetY(15);

        builder.setCheckedImgPath("cb_chosen");
        builder.setUncheckedImgPath("cb_unchosen");
        builder.setNumberColor(0xff222328);
        builder.setLogBtnImgPath("selector_btn_normal");

        builder.setPrivacyState(true);

        builder.setLogBtnText("一键登录");
        builder.setLogBtnHeight(44);
        builder.setLogBtnWidth(250);
        builder.setAppPrivacyColor(0xffBBBCC5, 0xff8998FF);
        //设置隐私条款文案
        builder.setPrivacyText("登录即同意《", "", "", "》并授权星喜爱获取本机号码");
        builder.setPrivacyCheckboxHidden(true);
        //设置条款居中对齐模式
        builder.setPrivacyTextCenterGravity(true);
        //设置协议条款字体大小
        builder.setPrivacyTextSize(10);

        /*
            添加标题栏
         */
        LinearLayout linearLayout = new LinearLayout(activity);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A left margin and no CENTER_HORIZONTAL rule put this title row at the left, unlike the
        // portrait dialog.
        layoutParams.setMargins(dp2Pix(activity, 20), dp2Pix(activity, 15), 0, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.setLayoutDirection(0);
        linearLayout.setLayoutParams(layoutParams);

        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.drawable.logo_login_land);
        TextView textView = new TextView(activity);
        textView.setText("手机号认证");
        textView.setTextSize(19);
        textView.setTextColor(0xff000000);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageLayoutParams.setMargins(0, 0, dp2Pix(activity, 6), 0);
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayoutParams.setMargins(0, 0, dp2Pix(activity, 4), 0);

        linearLayout.addView(imageView, imageLayoutParams);
        linearLayout.addView(textView, textLayoutParams);

        builder.addCustomView(linearLayout, false, null);

        ImageView view = new ImageView(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, dp2Pix(activity, 10), dp2Pix(activity, 10), 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        view.setLayoutParams(params);
        view.setImageResource(R.drawable.btn_close);

        // The close icon is placed the same way as in the portrait dialog.
        builder.addCustomView(view, true, null);

        final JVerifyUIConfig build = builder.build();
        return build;
    }

    /**
     * 登录成功后通知小程序
     */
    private void toSuccessActivity(Activity activity, int type, String token) {
        Log.d("Starlove", "sendJsMessage success");
        // Sends the token as result under status success.
        sendJsMessage("success", token);
    }

    /**
     * Turns a failure code into the result text. Six known codes get fixed Chinese messages, and
     * any other code keeps content as passed, which is the string argument from onResult. For
     * example, code 6001 sends {"status":"failed","result":"获取loginToken失败"}.
     */
    private void toFailedActivigy(Activity activity, int code, String content) {
        if (code == 2003) {
            content = "网络连接不通";
        } else if (code == 2005) {
            content = "请求超时";
        } else if (code == 2016) {
            content = "当前网络环境不支持认证";
        } else if (code == 2010) {
            content = "未开启读取手机状态权限";
        } else if (code == 6001) {
            content = "获取loginToken失败";
        } else if (code == 6006) {
            content = "预取号结果超时，需要重新预取号";
        }

        sendJsMessage("failed", content);
    }

    /**
     * Runs when the landscape nav text is tapped. The page is told cancel first, then the SDK's
     * login page is dismissed.
     */
    private void toNativeVerifyActivity(Activity activity) {
        sendJsMessage("cancel", "");
        JVerificationInterface.dismissLoginAuthActivity();
    }

    /**
     * 根据手机的分辨率从 dp 转成为像素(px)
     */
    private int dp2Pix(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5 + 0.5 = 28 px.
        final float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            // If the resources can't be read, the dp value is returned unscaled, truncated to int.
            return (int) dpValue;
        }
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 像素转成dp
     */
    private int px2dip(Context context, int pxValue) {
        // The reverse of dp2Pix, with the same rounding: 720 px at density 2 is 360.5, truncated
        // to 360. There is no fallback here, so an exception from getResources propagates.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
