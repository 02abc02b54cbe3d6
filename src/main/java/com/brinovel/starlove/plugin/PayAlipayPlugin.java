/*
 * Exposes a payAlipay bridge action that takes the orderInfo string from the page and starts an
 * Alipay payment through EasyPay with the current activity. The page is answered with success as
 * soon as the payment has been started. The payment outcome goes to the payCallback inherited from
 * BasePayPlugin.
 */
package com.brinovel.starlove.plugin;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.xgr.alipay.alipay.AliPay;
import com.xgr.alipay.alipay.AlipayInfoImpli;
import com.xgr.easypay.EasyPay;

public class PayAlipayPlugin extends BasePayPlugin {
    public static final String PAY_ALIPAY = "payAlipay";

    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(PAY_ALIPAY);
    }

    public boolean handleEvent(final H5Event event, final H5BridgeContext context) {
        String action = event.getAction();
        Log.d("Starlove", "handleEvent : " + action);
        if (PAY_ALIPAY.equalsIgnoreCase(action)) {
            JSONObject params = event.getParam();
            String orderInfo = params.getString("orderInfo");
            Log.i("xxa_pay", "PAY_ALIPAY:" + orderInfo);

            alipay(orderInfo, event.getActivity());

            JSONObject result = new JSONObject();
            result.put("success", true);
            context.sendBridgeResult(result);
            return true;
        }
        return false;
    }

    /**
     * Wraps the order string in an AlipayInfoImpli and hands it, with a new AliPay instance, to
     * EasyPay, which reports the outcome to the shared payCallback.
     */
    private void alipay(String orderInfo, Activity activity) {
        AliPay alipay = new AliPay();
        AlipayInfoImpli impli = new AlipayInfoImpli();
        impli.setOrderInfo(orderInfo);
        EasyPay.pay(alipay, activity, impli, payCallback);
    }
}
