// Stand-in for EasyPay's WeChat channel (not served; a billing client): holds the WeChat API
// object (OpenSDK stand-in) registered for the app id given to init.
package com.xgr.wechatpay.wxpay;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xgr.easypay.base.IPayStrategy;
import com.xgr.easypay.callback.IPayCallback;

public class WXPay implements IPayStrategy<WXPayInfoImpli> {
    private static final WXPay INSTANCE = new WXPay();
    private IWXAPI wxApi;

    public static WXPay getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        wxApi = WXAPIFactory.createWXAPI(context, appId);
        wxApi.registerApp(appId);
    }

    public IWXAPI getWXApi() {
        return wxApi;
    }

    /**
     * pay does nothing and never calls the callback, unlike EasyPay, which sends the payment
     * request to WeChat.
     */
    @Override
    public void pay(Activity activity, WXPayInfoImpli payInfo, IPayCallback callback) {
    }
}
