// Stand-in for Tencent COS (a storage server, not to be had here).
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;
import com.tencent.qcloud.core.http.HttpRequest;

public class SessionCredentialProvider {
    public enum StsVersion { VERSION_2, VERSION_3 }

    protected final HttpRequest<String> request;
    protected final StsVersion stsVersion;

    public SessionCredentialProvider(HttpRequest<String> request, StsVersion stsVersion) {
        this.request = request;
        this.stsVersion = stsVersion;
    }

    protected SessionQCloudCredentials parseServerResponse(String response) throws QCloudClientException {
        throw new UnsupportedOperationException("uploadCosFile: not yet");
    }
}
