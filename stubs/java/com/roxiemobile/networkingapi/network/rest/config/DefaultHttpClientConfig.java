// Stand-in for RoxieMobile's networkingapi (no registry here serves it), written from its callers.
package com.roxiemobile.networkingapi.network.rest.config;

import java.util.Collections;
import java.util.List;
import okhttp3.Interceptor;

public class DefaultHttpClientConfig implements HttpClientConfig {
    private static final int TIMEOUT = 60000;

    @Override
    public int connectTimeout() {
        return TIMEOUT;
    }

    @Override
    public int readTimeout() {
        return TIMEOUT;
    }

    @Override
    public List<Interceptor> interceptors() {
        return Collections.emptyList();
    }

    @Override
    public List<Interceptor> networkInterceptors() {
        return Collections.emptyList();
    }
}
