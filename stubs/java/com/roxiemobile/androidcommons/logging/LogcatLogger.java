// Stand-in for RoxieMobile's androidcommons (no registry here serves it), written from its callers.
package com.roxiemobile.androidcommons.logging;

import android.util.Log;

/** Sends Logger's messages to logcat. */
public class LogcatLogger implements Logger.Contract {
    @Override
    public void d(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void e(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
