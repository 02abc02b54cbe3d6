package com.brinovel.starlove.push;

/**
 * The app's push receiver: what it holds is read by MpaasPushHelper.
 */
public class PushMsgService {
    public static String mUserId = "mpaas_push_demo";
    public static String mAdToken = "";
    public static String mThirdToken = "";
    public static int platformType;
}
