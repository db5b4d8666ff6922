// Stand-in for RoxieMobile's networkingapi (no registry here serves it), written from its callers.
package com.roxiemobile.networkingapi.network.rest.response;

import com.roxiemobile.networkingapi.network.http.CookieStore;
import com.roxiemobile.networkingapi.network.http.MediaType;

/** What came back: media type, body and the cookie store the response's cookies went to. */
public final class ResponseEntity<T> {
    private final MediaType mMediaType;
    private final T mBody;
    private final CookieStore mCookieStore;

    public ResponseEntity(MediaType mediaType, T body, CookieStore cookieStore) {
        mMediaType = mediaType;
        mBody = body;
        mCookieStore = cookieStore;
    }

    public MediaType mediaType() {
        return mMediaType;
    }

    public T body() {
        return mBody;
    }

    public CookieStore cookieStore() {
        return mCookieStore;
    }

    /** The same response with another body, as a converter makes it. */
    public <R> ResponseEntity<R> withBody(R body) {
        return new ResponseEntity<>(mMediaType, body, mCookieStore);
    }
}
