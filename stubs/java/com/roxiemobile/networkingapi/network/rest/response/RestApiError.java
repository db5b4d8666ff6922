// Stand-in for RoxieMobile's networkingapi (no registry here serves it), written from its callers.
package com.roxiemobile.networkingapi.network.rest.response;

/** Why a call failed, with the response where there was one. */
public final class RestApiError {

    public enum Type {
        /** No answer: the connection failed or timed out. */
        TRANSPORT_LAYER,
        /** The server answered with an error status. */
        APPLICATION_LAYER,
        /** The answer could not be read. */
        CONVERSION
    }

    private final Type mType;
    private final Throwable mCause;
    private final ResponseEntity<byte[]> mResponseEntity;

    public RestApiError(Type type, Throwable cause, ResponseEntity<byte[]> responseEntity) {
        mType = type;
        mCause = cause;
        mResponseEntity = responseEntity;
    }

    public Type getType() {
        return mType;
    }

    public Throwable getCause() {
        return mCause;
    }

    public ResponseEntity<byte[]> getResponseEntity() {
        return mResponseEntity;
    }

    @Override
    public String toString() {
        return "RestApiError(" + mType + ", " + mCause + ")";
    }
}
