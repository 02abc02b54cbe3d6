// Stand-in for Tencent COS (a storage server, not to be had here): a request description.
package com.tencent.qcloud.core.http;

import java.net.URL;

public class HttpRequest<T> {
    private final URL url;
    private final String method;

    private HttpRequest(URL url, String method) {
        this.url = url;
        this.method = method;
    }

    public URL url() {
        return url;
    }

    public String method() {
        return method;
    }

    public static class Builder<T> {
        private URL url;
        private String method;

        public Builder<T> url(URL url) {
            this.url = url;
            return this;
        }

        public Builder<T> method(String method) {
            this.method = method;
            return this;
        }

        public HttpRequest<T> build() {
            return new HttpRequest<>(url, method);
        }
    }
}
