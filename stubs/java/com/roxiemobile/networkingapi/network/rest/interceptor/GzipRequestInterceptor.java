// Stand-in for RoxieMobile's networkingapi (no registry here serves it), written from its callers.
package com.roxiemobile.networkingapi.network.rest.interceptor;

import java.io.IOException;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/** Compresses a request body with gzip and says so in Content-Encoding. */
public class GzipRequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        if (body == null || request.header("Content-Encoding") != null) {
            return chain.proceed(request);
        }
        okio.Buffer buffer = new okio.Buffer();
        try (BufferedSink sink = Okio.buffer(new GzipSink(buffer))) {
            body.writeTo(sink);
        }
        MediaType contentType = body.contentType();
        Request gzipped = request.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(request.method(), RequestBody.create(contentType, buffer.readByteArray()))
                .build();
        return chain.proceed(gzipped);
    }
}
