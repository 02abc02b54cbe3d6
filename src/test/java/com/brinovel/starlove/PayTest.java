/*
 * Checks that payAlipay and payWechat hand the page's parameters to EasyPay and report its outcome
 * back as payNotifyToTiny. payAndGetStatus calls the API and waits for a web event. It removes
 * that event so the next call in the same test again reads index 0, and returns its status.
 * EasyPay's outcome is static and defaults to UNPAID, which the page sees as failed. The @After
 * method restores that default for later tests.
 */
package com.brinovel.starlove;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.xgr.alipay.alipay.AlipayInfoImpli;
import com.xgr.easypay.EasyPay;
import com.xgr.wechatpay.wxpay.WXPayInfoImpli;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** payAlipay and payWechat: the page gets payNotifyToTiny with the status the billing stand-in gave. */
public class PayTest extends AppTest {

    private static String payAndGetStatus(String action, String params) {
        H5PageImpl page = AppRun.topPage();
        page.callJsApi(action, JSON.parseObject(params));
        assertEquals(true, page.bridgeResults.get(page.bridgeResults.size() - 1).getBoolean("success"));
        // The event arrives asynchronously, so the helper polls with waitFor instead of reading at
        // once.
        AppRun.waitFor(() -> !page.webEvents.isEmpty());
        JSONObject event = page.webEvents.remove(0);
        assertEquals("payNotifyToTiny", event.getString("event"));
        return event.getJSONObject("data").getString("status");
    }

    @After
    public void unpaidAgain() {
        EasyPay.setOutcome(EasyPay.Outcome.UNPAID);
    }

    @Test
    public void payAlipayEndsUnpaidByDefaultAndAsTheServiceSays() {
        AppRun.start();
        assertEquals("failed", payAndGetStatus("payAlipay", "{orderInfo:'app_id=1&biz=order-17'}"));
        // EasyPay.PAYMENTS records every payment made; the last one carries the orderInfo string
        // unchanged.
        assertEquals("app_id=1&biz=order-17", ((AlipayInfoImpli) EasyPay.PAYMENTS.get(EasyPay.PAYMENTS.size() - 1)).getOrderInfo());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        EasyPay.setOutcome(EasyPay.Outcome.SUCCESS);
        assertEquals("success", payAndGetStatus("payAlipay", "{orderInfo:'biz=order-18'}"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        EasyPay.setOutcome(EasyPay.Outcome.CANCEL);
        assertEquals("cancel", payAndGetStatus("payAlipay", "{orderInfo:'biz=order-19'}"));
    }

    @Test
    public void payWechatFillsThePayInfo() {
        AppRun.start();
        EasyPay.setOutcome(EasyPay.Outcome.FAILED);
        assertEquals("failed", payAndGetStatus("payWechat", "{appId:'wx1',partnerId:'p2',prepayId:'pp3',"
                + "packageValue:'Sign=WXPay',nonceStr:'n4',timeStamp:'1700000000',sign:'s5'}"));
        WXPayInfoImpli info = (WXPayInfoImpli) EasyPay.PAYMENTS.get(EasyPay.PAYMENTS.size() - 1);
        // Page keys map to fields under other names, e.g. appId to appid, partnerId to partnerid
        // and timeStamp to timestamp.
        assertEquals("wx1|p2|pp3|Sign=WXPay|n4|1700000000|s5", String.join("|", info.appid, info.partnerid,
                info.prepayId, info.packageValue, info.nonceStr, info.timestamp, info.sign));
        EasyPay.setOutcome(EasyPay.Outcome.SUCCESS);
        // A call with only some of the keys still reaches EasyPay and reports its outcome.
        assertEquals("success", payAndGetStatus("payWechat", "{appId:'wx1',prepayId:'pp6'}"));
    }
}
