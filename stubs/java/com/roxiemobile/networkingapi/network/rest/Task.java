// Stand-in for RoxieMobile's networkingapi (no registry here serves it), written from its callers.
package com.roxiemobile.networkingapi.network.rest;

import com.roxiemobile.networkingapi.network.rest.request.RequestEntity;

/** A request that TaskQueue runs off the main thread. */
public interface Task<Ti extends HttpBody, To> {
    String tag();

    RequestEntity<Ti> requestEntity();

    /** Makes the request and converts what came back; blocks. */
    CallResult<To> execute();
}
