// Stand-in for EasyPay (not served; a billing client): what a payment carries.
package com.xgr.easypay.base;

public interface IPayInfo {
}
