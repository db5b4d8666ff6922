/*
 * Gives an HTTP client config with the vendor timeouts whose network interceptor list holds only
 * the HTTP logging interceptor in debug builds. Otherwise the list is empty. The list is built
 * once at class load and shared.
 */
package com.fenvador.domainservices.network.rest.v1.config;

import com.roxiemobile.androidcommons.logging.Logger;
import com.roxiemobile.networkingapi.network.rest.interceptor.Interceptors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;

public class GrabberHttpClientConfig extends VendorDefaultHttpClientConfig
{
    private static final List<Interceptor> NETWORK_INTERCEPTORS = newNetworkInterceptors();

    @Override
    public List<Interceptor> networkInterceptors() {
        return NETWORK_INTERCEPTORS;
    }

    private static List<Interceptor> newNetworkInterceptors()
    {
        return Collections.unmodifiableList(new ArrayList<Interceptor>() {{

            // When debug logging is off, the list stays empty. No user-agent or gzip interceptors
            // are added here, unlike the extractor config.
            if (Logger.isLoggable(Logger.LogLevel.Debug)) {
                add(Interceptors.newHttpLoggingInterceptor());
            }
        }});
    }
}
