// Stand-in for RoxieMobile's networkingapi (no registry here serves it), written from its callers.
package com.roxiemobile.networkingapi.network.rest.interceptor;

import com.roxiemobile.androidcommons.logging.Logger;
import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

public final class Interceptors {
    private Interceptors() {}

    /** Logs requests and responses, bodies included, through Logger. */
    public static Interceptor newHttpLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> Logger.d("HTTP", message));
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }
}
