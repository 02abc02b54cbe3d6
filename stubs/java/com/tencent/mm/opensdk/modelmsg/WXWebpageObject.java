// Stand-in for the WeChat OpenSDK (the WeChat app is a host not here).
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
