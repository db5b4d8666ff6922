// Stand-in for RoxieMobile's networkingapi (no registry here serves it), written from its callers.
package com.roxiemobile.networkingapi.network.rest;

/** One enqueued run of a task; TaskQueue.cancel cancels it by its tag. */
public final class Call<Ti extends HttpBody> {
    private final String mTag;
    private volatile boolean mCancelled;

    Call(String tag) {
        mTag = tag;
    }

    public String tag() {
        return mTag;
    }

    public void cancel() {
        mCancelled = true;
    }

    public boolean isCancelled() {
        return mCancelled;
    }
}
