// Stand-in for Tencent COS (a storage server, not to be had here): asks the signing endpoint
// stand-in for temporary credentials and parses its STS v2 answer.
package com.tencent.qcloud.core.auth;

import com.alibaba.fastjson.JSONObject;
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

    /**
     * Answered in process by SigningEndpoint, not over the network, and fetched anew each call,
     * where the SDK keeps credentials until expiry.
     */
    public SessionQCloudCredentials getCredentials() throws QCloudClientException {
        return parseServerResponse(SigningEndpoint.answer(String.valueOf(request.url())));
    }

    protected SessionQCloudCredentials parseServerResponse(String response) throws QCloudClientException {
        JSONObject sts = JSONObject.parseObject(response);
        JSONObject credentials = sts == null ? null : sts.getJSONObject("credentials");
        if (credentials == null) {
            throw new QCloudClientException("bad STS answer: " + response);
        }
        return new SessionQCloudCredentials(credentials.getString("tmpSecretId"), credentials.getString("tmpSecretKey"),
                credentials.getString("sessionToken"), sts.getLongValue("expiredTime"));
    }
}
