/*
 * Builds an HTTP client config with the vendor timeouts and a fixed network interceptor list. The
 * list holds the user-agent and gzip request interceptors, and also the HTTP logging interceptor
 * when debug logging is enabled. The list is built once when the class loads and is shared by
 * every instance.
 */
package com.fenvador.domainservices.network.rest.v1.config;

import com.roxiemobile.androidcommons.logging.Logger;
import com.roxiemobile.networkingapi.network.rest.interceptor.GzipRequestInterceptor;
import com.roxiemobile.networkingapi.network.rest.interceptor.Interceptors;
import com.roxiemobile.networkingapi.network.rest.interceptor.UserAgentRequestInterceptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;

public class ExtractorHttpClientConfig extends VendorDefaultHttpClientConfig
{
    private static final List<Interceptor> NETWORK_INTERCEPTORS = newNetworkInterceptors();

    @Override
    public List<Interceptor> networkInterceptors() {
        return NETWORK_INTERCEPTORS;
    }

    private static List<Interceptor> newNetworkInterceptors()
    {
        // The list is wrapped unmodifiable so callers of networkInterceptors() cannot change the
        // shared static list.
        return Collections.unmodifiableList(new ArrayList<Interceptor>() {{
            add(new UserAgentRequestInterceptor());
            add(new GzipRequestInterceptor());

            // The log level is checked only once, when the class loads, so later log level changes
            // do not add or remove the logging interceptor.
            if (Logger.isLoggable(Logger.LogLevel.Debug)) {
                add(Interceptors.newHttpLoggingInterceptor());
            }
        }});
    }
}
