// Stand-in for EasyPay (not served; a billing client): the outcome of a payment.
package com.xgr.easypay.callback;

public interface IPayCallback {
    void success();

    void failed(int code, String message);

    void cancel();
}
