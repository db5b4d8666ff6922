// Stand-in for RoxieMobile's androidcommons (no registry here serves it), written from its callers.
package com.roxiemobile.androidcommons.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A shared pool of background threads. */
public final class ParallelWorkerThreadExecutor {
    private static final ExecutorService SHARED = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "ParallelWorker");
        thread.setDaemon(true);
        return thread;
    });

    private ParallelWorkerThreadExecutor() {}

    public static Executor shared() {
        return SHARED;
    }
}
