// Stand-in for RoxieMobile's networkingapi (no registry here serves it), written from its callers.
package com.roxiemobile.networkingapi.network.rest.request;

import com.roxiemobile.networkingapi.network.http.MediaType;
import com.roxiemobile.networkingapi.network.rest.HttpBody;

public final class ByteArrayBody implements HttpBody {
    private final byte[] mBody;
    private final MediaType mMediaType;

    public ByteArrayBody(byte[] body, MediaType mediaType) {
        mBody = body;
        mMediaType = mediaType;
    }

    @Override
    public MediaType mediaType() {
        return mMediaType;
    }

    @Override
    public byte[] body() {
        return mBody;
    }
}
