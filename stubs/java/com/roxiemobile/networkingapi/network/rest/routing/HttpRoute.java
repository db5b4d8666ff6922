// Stand-in for RoxieMobile's networkingapi (no registry here serves it), written from its callers.
package com.roxiemobile.networkingapi.network.rest.routing;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;
import okhttp3.HttpUrl;

/** An address made of a base URI, a path below it and query parameters. */
public final class HttpRoute {
    private final URI mUri;

    private HttpRoute(URI uri) {
        mUri = uri;
    }

    public static HttpRoute buildRoute(URI baseUri) {
        return new HttpRoute(baseUri);
    }

    public static HttpRoute buildRoute(URI baseUri, String path) {
        return buildRoute(baseUri, path, null);
    }

    public static HttpRoute buildRoute(URI baseUri, String path, QueryParams params) {
        String base = baseUri.toString();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        HttpUrl.Builder url = HttpUrl.get(base + path).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.mParams.entrySet()) {
                url.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        return new HttpRoute(url.build().uri());
    }

    public URI toURI() {
        return mUri;
    }

    public static class QueryParams {
        private final Map<String, String> mParams = new LinkedHashMap<>();

        public void add(String name, String value) {
            mParams.put(name, value);
        }
    }
}
