// Stand-in for Google Play services tasks: com.google.android.gms.tasks.Task (the real one is not served by any registry).
// A task here is created already finished (through Tasks.forResult / Tasks.forException; getResult() of a failed one
// throws IllegalStateException, the real one RuntimeExecutionException); a listener added to it is
// called on the main thread, as the real one delivers, by a post to the main looper.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {

    private final TResult result;
    private final Exception exception;

    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public TResult getResult() {
        if (exception != null) {
            throw new IllegalStateException("Task failed", exception);
        }
        return result;
    }

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }
}
