// Stand-in for Tencent COS (a storage server, not to be had here).
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.SessionCredentialProvider;

public class CosXmlService {
    public final CosXmlServiceConfig config;
    public final SessionCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, SessionCredentialProvider credentialProvider) {
        this.config = config;
        this.credentialProvider = credentialProvider;
    }
}
