/*
 * Exposes a payWechat bridge action that copies the page's payment parameters into a WeChat Pay
 * request and starts it through EasyPay on the current activity. As in the Alipay plugin, the
 * reply to the page only confirms that the request was started. Results go to the payCallback
 * inherited from BasePayPlugin.
 */
package com.brinovel.starlove.plugin;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.xgr.easypay.EasyPay;
import com.xgr.wechatpay.wxpay.WXPay;
import com.xgr.wechatpay.wxpay.WXPayInfoImpli;

public class PayWechatPlugin extends BasePayPlugin {
    public static final String PAY_WECHAT = "payWechat";

    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(PAY_WECHAT);
    }

    public boolean handleEvent(final H5Event event, final H5BridgeContext context) {
        String action = event.getAction();
        Log.d("Starlove", "handleEvent : " + action);
        if (PAY_WECHAT.equalsIgnoreCase(action)) {
            JSONObject params = event.getParam();
            // The whole parameter object is logged, including the sign value.
            Log.i("xxa_pay", "PAY_WECHAT:" + params.toJSONString());

            wxPay(params, event.getActivity());

            JSONObject result = new JSONObject();
            result.put("success", true);
            context.sendBridgeResult(result);
            return true;
        }
        return false;
    }

    /**
     * Maps page fields onto the request one by one. The page keys are camelCase (timeStamp,
     * partnerId, appId) while the setter names differ in case, and any missing key is passed on as
     * null. WXPay is a shared singleton, unlike the new AliPay made for each Alipay payment.
     */
    private void wxPay(JSONObject params, Activity activity) {
        WXPay pay = WXPay.getInstance();
        WXPayInfoImpli impli = new WXPayInfoImpli();

        impli.setTimestamp(params.getString("timeStamp"));
        impli.setSign(params.getString("sign"));
        impli.setPrepayId(params.getString("prepayId"));
        impli.setPartnerid(params.getString("partnerId"));
        impli.setAppid(params.getString("appId"));
        impli.setNonceStr(params.getString("nonceStr"));
        impli.setPackageValue(params.getString("packageValue"));

        EasyPay.pay(pay, activity, impli, payCallback);
    }
}
