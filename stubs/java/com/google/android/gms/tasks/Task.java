// Plain stand-in, not a rebuild: Google Play services' asynchronous task. Listeners are told once the
// task is complete: on the main thread, or on the executor given.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class Task<T> {
    private final List<Runnable> mListeners = new ArrayList<>();
    private boolean mComplete;
    private T mResult;
    private Exception mException;

    Task() {}

    public synchronized boolean isSuccessful() {
        return mComplete && mException == null;
    }

    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        // The activity is ignored, so the listener stays after the activity stops; the library
        // removes activity-scoped listeners at onStop.
        return addListener(mainThread(), () -> listener.onComplete(this));
    }

    public Task<T> addOnSuccessListener(Executor executor, OnSuccessListener<? super T> listener) {
        return addListener(executor, () -> {
            if (isSuccessful()) {
                listener.onSuccess(mResult);
            }
        });
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        return addListener(mainThread(), () -> {
            if (!isSuccessful()) {
                listener.onFailure(mException);
            }
        });
    }

    synchronized void complete(T result, Exception exception) {
        mResult = result;
        mException = exception;
        mComplete = true;
        for (Runnable listener : mListeners) {
            listener.run();
        }
        mListeners.clear();
    }

    private synchronized Task<T> addListener(Executor executor, Runnable listener) {
        Runnable delivery = () -> executor.execute(listener);
        if (mComplete) {
            delivery.run();
        }
        else {
            mListeners.add(delivery);
        }
        return this;
    }

    private static Executor mainThread() {
        Handler handler = new Handler(Looper.getMainLooper());
        return handler::post;
    }
}
