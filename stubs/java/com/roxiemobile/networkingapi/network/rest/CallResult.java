// Stand-in for RoxieMobile's networkingapi (no registry here serves it), written from its callers.
package com.roxiemobile.networkingapi.network.rest;

import com.roxiemobile.networkingapi.network.rest.response.ResponseEntity;
import com.roxiemobile.networkingapi.network.rest.response.RestApiError;

/** Either a response or an error. */
public class CallResult<T> {
    private final ResponseEntity<T> mValue;
    private final RestApiError mError;

    protected CallResult(ResponseEntity<T> value, RestApiError error) {
        mValue = value;
        mError = error;
    }

    public static <T> CallResult<T> success(ResponseEntity<T> value) {
        return new CallResult<>(value, null);
    }

    public static <T> CallResult<T> failure(RestApiError error) {
        return new CallResult<>(null, error);
    }

    public boolean isSuccess() {
        return mError == null;
    }

    public ResponseEntity<T> value() {
        return mValue;
    }

    public RestApiError error() {
        return mError;
    }
}
