// Stand-in for RoxieMobile's networkingapi (no registry here serves it), written from its callers.
package com.roxiemobile.networkingapi.network.rest;

import android.os.Handler;
import android.os.Looper;
import com.roxiemobile.networkingapi.network.rest.response.RestApiError;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs tasks off the main thread and tells their callbacks how they ended. */
public final class TaskQueue {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "TaskQueue");
        thread.setDaemon(true);
        return thread;
    });

    private static final List<Call<?>> CALLS = new ArrayList<>();

    private TaskQueue() {}

    /** Runs the task; the callback is called on the main thread when callbackOnUiThread is set. */
    public static <Ti extends HttpBody, To> Call<Ti> enqueue(Task<Ti, To> task, Callback<Ti, To> callback,
                                                           boolean callbackOnUiThread) {
        Call<Ti> call = new Call<>(task.tag());
        synchronized (CALLS) {
            CALLS.add(call);
        }
        Handler handler = callbackOnUiThread ? new Handler(Looper.getMainLooper()) : null;
        EXECUTOR.execute(() -> {
            CallResult<To> result;
            try {
                result = call.isCancelled() ? null : task.execute();
            }
            catch (RuntimeException e) {
                result = CallResult.failure(new RestApiError(RestApiError.Type.TRANSPORT_LAYER, e));
            }
            CallResult<To> outcome = result;
            Runnable delivery = () -> {
                synchronized (CALLS) {
                    CALLS.remove(call);
                }
                if (call.isCancelled()) {
                    callback.onCancel(call);
                }
                else if (outcome.isSuccess()) {
                    callback.onSuccess(call, outcome.value());
                }
                else {
                    callback.onFailure(call, outcome.error());
                }
            };
            if (handler != null) {
                handler.post(delivery);
            }
            else {
                delivery.run();
            }
        });
        return call;
    }

    /** Cancels the calls of that tag: their callbacks are told onCancel instead of the result. */
    public static void cancel(String tag) {
        synchronized (CALLS) {
            for (Call<?> call : CALLS) {
                if (tag != null && tag.equals(call.tag())) {
                    call.cancel();
                }
            }
        }
    }
}
