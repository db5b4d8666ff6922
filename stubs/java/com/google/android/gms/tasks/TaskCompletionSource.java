// Plain stand-in, not a rebuild: Google Play services' way to complete a Task.
package com.google.android.gms.tasks;

public class TaskCompletionSource<T> {
    private final Task<T> mTask = new Task<>();

    public Task<T> getTask() {
        return mTask;
    }

    public void setResult(T result) {
        // A second call completes the task again, unlike Play services, which throws
        // IllegalStateException.
        mTask.complete(result, null);
    }

    public void setException(Exception exception) {
        mTask.complete(null, exception);
    }
}
