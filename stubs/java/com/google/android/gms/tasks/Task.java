// Stand-in for Google Play services' Task: completed once, then handed to its listeners on the main thread.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import app.async.Interceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class Task {
    private static final Executor MAIN = r -> new Handler(Looper.getMainLooper()).post(r);
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    synchronized boolean set(Object result, Exception exception) {
        if (complete) {
            return false;
        }
        complete = true;
        this.result = result;
        this.exception = exception;
        for (Runnable r : waiting) {
            r.run();
        }
        waiting.clear();
        return true;
    }

    private synchronized void whenDone(Executor executor, Runnable action) {
        Runnable r = () -> executor.execute(action);
        if (complete) {
            r.run();
        } else {
            waiting.add(r);
        }
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized Object getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            // A failed task throws a plain RuntimeException wrapping its exception, where Play
            // services throws its RuntimeExecutionException subclass.
            throw new RuntimeException(exception);
        }
        return result;
    }

    /** The listener is called on the main thread. */
    public Task addOnCompleteListener(OnCompleteListener listener) {
        whenDone(MAIN, () -> listener.onComplete(this));
        return this;
    }

    public Task continueWith(Executor executor, Interceptor continuation) {
        TaskCompletionSource next = new TaskCompletionSource();
        whenDone(executor, () -> {
            try {
                next.setResult(continuation.intercept(this));
            } catch (Exception e) {
                next.setException(e);
            }
        });
        return next.task;
    }
}
