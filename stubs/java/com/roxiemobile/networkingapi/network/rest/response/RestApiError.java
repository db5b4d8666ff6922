// Stand-in for RoxieMobile's networkingapi (no registry here serves it), written from its callers.
package com.roxiemobile.networkingapi.network.rest.response;

/** Why a call failed. */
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

    public RestApiError(Type type, Throwable cause) {
        mType = type;
        mCause = cause;
    }

    public Type getType() {
        return mType;
    }

    public Throwable getCause() {
        return mCause;
    }

    @Override
    public String toString() {
        return "RestApiError(" + mType + ", " + mCause + ")";
    }
}
