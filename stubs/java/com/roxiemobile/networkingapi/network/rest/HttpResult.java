// Stand-in for RoxieMobile's networkingapi (no registry here serves it), written from its callers.
package com.roxiemobile.networkingapi.network.rest;

import com.roxiemobile.networkingapi.network.rest.response.ResponseEntity;
import com.roxiemobile.networkingapi.network.rest.response.RestApiError;

/** The raw result of an HTTP exchange. */
public final class HttpResult extends CallResult<byte[]> {
    HttpResult(ResponseEntity<byte[]> value, RestApiError error) {
        super(value, error);
    }
}
