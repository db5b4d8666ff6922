// Stand-in for RoxieMobile's networkingapi (no registry here serves it), written from its callers.
package com.roxiemobile.networkingapi.network.rest.interceptor;

import java.io.IOException;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Sends the platform's user agent (http.agent) in place of OkHttp's own where the request set none. */
public class UserAgentRequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String userAgent = request.header("User-Agent");
        String platformAgent = System.getProperty("http.agent");
        if ((userAgent == null || userAgent.startsWith("okhttp/")) && platformAgent != null) {
            request = request.newBuilder().header("User-Agent", platformAgent).build();
        }
        return chain.proceed(request);
    }
}
