// Stand-in for RoxieMobile's androidcommons (no registry here serves it), written from its callers.
package com.roxiemobile.androidcommons.concurrent;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {
    private ThreadUtils() {}

    /** Runs the action on the main thread: now when called there, else as soon as it is free. */
    public static void runOnUiThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        }
        else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }
}
