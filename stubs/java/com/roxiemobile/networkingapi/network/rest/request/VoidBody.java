// Stand-in for RoxieMobile's networkingapi (no registry here serves it), written from its callers.
package com.roxiemobile.networkingapi.network.rest.request;

import com.roxiemobile.networkingapi.network.http.MediaType;
import com.roxiemobile.networkingapi.network.rest.HttpBody;

/** The type of a request that has no body. */
public final class VoidBody implements HttpBody {
    private VoidBody() {}

    @Override
    public MediaType mediaType() {
        return null;
    }

    @Override
    public byte[] body() {
        return null;
    }
}
