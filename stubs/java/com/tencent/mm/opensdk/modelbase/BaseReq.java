// Stand-in for the WeChat OpenSDK (the WeChat app is a host not here): a request to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
