// Stand-in for RoxieMobile's networkingapi (no registry here serves it), written from its callers.
package com.roxiemobile.networkingapi.network.rest;

import com.roxiemobile.networkingapi.network.http.MediaType;

/** The body of a request: its bytes and their media type. */
public interface HttpBody {
    MediaType mediaType();

    byte[] body();
}
