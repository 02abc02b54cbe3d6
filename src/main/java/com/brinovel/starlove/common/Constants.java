/*
 * Holds app-wide constants: the log tag, the WeChat app ID, the two mPaaS micro-app IDs for the
 * dev and regular builds, and a notification-click event name.
 */
package com.brinovel.starlove.common;

public class Constants {
    /**
     * 日志标记TAG
     */
    public static final String TAG = "Starlove";
    /**
     * 微信 AppID
     */
    public static final String WX_APPID = "WX_APPID_PLACEHOLDER";

    public static final String MPAAS_MICRO_APPID_DEV  = "0000000000000003";
    public static final String MPAAS_MICRO_APPID  = "0000000000000002";

    public static final String EVENT_NOTIFICATION_CLICK = "notificationClick";
}
