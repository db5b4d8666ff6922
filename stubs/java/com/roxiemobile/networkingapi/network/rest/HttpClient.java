// Stand-in for RoxieMobile's networkingapi (no registry here serves it), written from its callers.
package com.roxiemobile.networkingapi.network.rest;

import com.roxiemobile.networkingapi.network.http.CookieStore;
import com.roxiemobile.networkingapi.network.http.HttpCookie;
import com.roxiemobile.networkingapi.network.http.MediaType;
import com.roxiemobile.networkingapi.network.rest.config.HttpClientConfig;
import com.roxiemobile.networkingapi.network.rest.request.RequestEntity;
import com.roxiemobile.networkingapi.network.rest.response.ResponseEntity;
import com.roxiemobile.networkingapi.network.rest.response.RestApiError;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Makes requests with OkHttp. When the system property {@value #SERVER_PROPERTY} names a server
 * (such as http://127.0.0.1:8080), every request goes there, with the original host in its Host header.
 */
public final class HttpClient {
    public static final String SERVER_PROPERTY = "networkingapi.server";

    private static final Map<HttpClientConfig, OkHttpClient> CLIENTS = new ConcurrentHashMap<>();

    private final OkHttpClient mClient;

    public HttpClient(HttpClientConfig config) {
        OkHttpClient client = CLIENTS.get(config);
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(config.connectTimeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(config.readTimeout(), TimeUnit.MILLISECONDS);
            builder.interceptors().addAll(config.interceptors());
            builder.networkInterceptors().addAll(config.networkInterceptors());
            client = builder.build();
            CLIENTS.put(config, client);
        }
        mClient = client;
    }

    public HttpResult get(RequestEntity<? extends HttpBody> entity) {
        return execute("GET", entity);
    }

    public HttpResult post(RequestEntity<? extends HttpBody> entity) {
        return execute("POST", entity);
    }

    private HttpResult execute(String method, RequestEntity<? extends HttpBody> entity) {
        URI uri = entity.uri();
        HttpUrl url = HttpUrl.get(uri);
        Request.Builder request = new Request.Builder().url(url);
        if (entity.headers() != null) {
            for (Map.Entry<String, List<String>> header : entity.headers().toMap().entrySet()) {
                for (String value : header.getValue()) {
                    request.addHeader(header.getKey(), value);
                }
            }
        }
        CookieStore cookieStore = entity.cookieStore();
        if (cookieStore != null) {
            List<String> cookies = new ArrayList<>();
            for (HttpCookie cookie : cookieStore.get(uri)) {
                cookies.add(cookie.getName() + "=" + cookie.getValue());
            }
            if (!cookies.isEmpty()) {
                request.header("Cookie", String.join("; ", cookies));
            }
        }
        RequestBody body = null;
        if (!"GET".equals(method)) {
            HttpBody httpBody = entity.body();
            byte[] bytes = (httpBody != null && httpBody.body() != null) ? httpBody.body() : new byte[0];
            MediaType mediaType = (httpBody != null) ? httpBody.mediaType() : null;
            body = RequestBody.create((mediaType != null) ? okhttp3.MediaType.parse(mediaType.toString()) : null, bytes);
        }
        request.method(method, body);

        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && !server.isEmpty()) {
            HttpUrl target = HttpUrl.get(server);
            request.url(url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build());
            request.header("Host", url.host() + (url.port() == HttpUrl.defaultPort(url.scheme()) ? "" : ":" + url.port()));
        }

        try (Response response = mClient.newCall(request.build()).execute()) {
            if (cookieStore != null) {
                for (Cookie cookie : Cookie.parseAll(url, response.headers())) {
                    cookieStore.add(uri, new HttpCookie(cookie));
                }
            }
            byte[] bytes = response.body().bytes();
            if (response.isSuccessful()) {
                return new HttpResult(new ResponseEntity<>(MediaType.valueOf(response.header("Content-Type")), bytes, cookieStore), null);
            }
            IOException cause = new IOException("HTTP " + response.code() + " " + response.message());
            return new HttpResult(null, new RestApiError(RestApiError.Type.APPLICATION_LAYER, cause));
        }
        catch (IOException e) {
            return new HttpResult(null, new RestApiError(RestApiError.Type.TRANSPORT_LAYER, e));
        }
    }
}
