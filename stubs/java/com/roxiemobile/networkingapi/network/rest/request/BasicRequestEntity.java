// Stand-in for RoxieMobile's networkingapi (no registry here serves it), written from its callers.
package com.roxiemobile.networkingapi.network.rest.request;

import com.roxiemobile.networkingapi.network.http.CookieStore;
import com.roxiemobile.networkingapi.network.http.HttpHeaders;
import com.roxiemobile.networkingapi.network.rest.HttpBody;
import java.net.URI;

public final class BasicRequestEntity<T extends HttpBody> implements RequestEntity<T> {
    private final URI mUri;
    private final HttpHeaders mHeaders;
    private final CookieStore mCookieStore;
    private final T mBody;

    private BasicRequestEntity(Builder<T> builder) {
        mUri = builder.mUri;
        mHeaders = builder.mHeaders;
        mCookieStore = builder.mCookieStore;
        mBody = builder.mBody;
    }

    @Override
    public URI uri() {
        return mUri;
    }

    @Override
    public HttpHeaders headers() {
        return mHeaders;
    }

    @Override
    public CookieStore cookieStore() {
        return mCookieStore;
    }

    @Override
    public T body() {
        return mBody;
    }

    public static final class Builder<T extends HttpBody> {
        private URI mUri;
        private HttpHeaders mHeaders;
        private CookieStore mCookieStore;
        private T mBody;

        public Builder() {}

        public Builder(RequestEntity<T> entity) {
            mUri = entity.uri();
            mHeaders = entity.headers();
            mCookieStore = entity.cookieStore();
            mBody = entity.body();
        }

        public Builder<T> uri(URI uri) {
            mUri = uri;
            return this;
        }

        public Builder<T> headers(HttpHeaders headers) {
            mHeaders = headers;
            return this;
        }

        public Builder<T> cookieStore(CookieStore cookieStore) {
            mCookieStore = cookieStore;
            return this;
        }

        public Builder<T> body(T body) {
            mBody = body;
            return this;
        }

        public BasicRequestEntity<T> build() {
            return new BasicRequestEntity<>(this);
        }
    }
}
