/*
 * Gives pay plugins one shared IPayCallback. On each outcome it shows a short toast on the
 * activity returned by MyH5Activity.getInstance(), then posts the matching status to the page as a
 * payNotifyToTiny message through H5BridgeUtil. Subclasses hand payCallback to their payment
 * calls, and the page learns the outcome only from that message.
 */
package com.brinovel.starlove.plugin;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.brinovel.starlove.hook.MyH5Activity;
import com.brinovel.starlove.util.H5BridgeUtil;
import com.xgr.easypay.callback.IPayCallback;

public abstract class BasePayPlugin extends H5SimplePlugin {
    public static final String PAY_NOTIFY_TO_TINY = "payNotifyToTiny";

    public static final String PAY_STATUS_SUCCESS = "success";
    public static final String PAY_STATUS_FAILED = "failed";
    public static final String PAY_STATUS_CANCEL = "cancel";

    /**
     * Shared by every payment started through this plugin instance. Each callback method ends in
     * one sendJsMessage call, so the page gets one status per outcome.
     */
    protected IPayCallback payCallback = new IPayCallback() {
        @Override
        public void success() {
            AUToast.makeToast(MyH5Activity.getInstance(), R.drawable.toast_ok,"支付成功", Toast.LENGTH_SHORT).show();

            sendJsMessage(PAY_STATUS_SUCCESS);
        }

        @Override
        public void failed(int error_code, String message) {
            AUToast.makeToast(MyH5Activity.getInstance(), R.drawable.toast_ok,"支付失败", Toast.LENGTH_SHORT).show();

            sendJsMessage(PAY_STATUS_FAILED);
        }

        @Override
        public void cancel() {
            AUToast.makeToast(MyH5Activity.getInstance(), R.drawable.toast_ok,"支付取消", Toast.LENGTH_SHORT).show();

            sendJsMessage(PAY_STATUS_CANCEL);
        }
    };

    /**
     * Builds {"status": status} and sends it as payNotifyToTiny. When called from payCallback,
     * status is one of the three PAY_STATUS constants.
     */
    protected void sendJsMessage(String status) {
        final JSONObject notifyData = new JSONObject();
        notifyData.put("status", status);
        H5BridgeUtil.sendMessage(PAY_NOTIFY_TO_TINY, notifyData);
    }
}
