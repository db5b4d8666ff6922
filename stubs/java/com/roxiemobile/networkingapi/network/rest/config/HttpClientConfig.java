// Stand-in for RoxieMobile's networkingapi (no registry here serves it), written from its callers.
package com.roxiemobile.networkingapi.network.rest.config;

import java.util.List;
import okhttp3.Interceptor;

/** Timeouts in milliseconds and the OkHttp interceptors of a client. */
public interface HttpClientConfig {
    int connectTimeout();

    int readTimeout();

    List<Interceptor> interceptors();

    List<Interceptor> networkInterceptors();
}
