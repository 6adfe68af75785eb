// Stand-in for the finance SDK's task: a result or an error; continuations run on the main thread.
package com.zalvovio.sdk.providers.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private static Handler mainHandler;

    private final Object lock = new Object();
    private boolean completed;
    private boolean cancelled;
    private T result;
    private Exception error;
    private List<Runnable> pending = new ArrayList<>();

    public static <T> Task<T> forResult(T value) {
        Task<T> t = new Task<>();
        t.complete(value, null);
        return t;
    }

    public static <T> Task<T> forError(Exception e) {
        Task<T> t = new Task<>();
        t.complete(null, e);
        return t;
    }

    public T getResult() {
        synchronized (lock) {
            return result;
        }
    }

    public Exception getError() {
        synchronized (lock) {
            return error;
        }
    }

    public boolean isFaulted() {
        synchronized (lock) {
            return error != null;
        }
    }

    public boolean isCompleted() {
        synchronized (lock) {
            return completed;
        }
    }

    public boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }

    /** A cancelled task runs none of its continuations. */
    public void cancel() {
        synchronized (lock) {
            if (completed) return;
            cancelled = true;
            completed = true;
            pending.clear();
        }
    }

    public void complete(T value, Exception e) {
        List<Runnable> toRun;
        synchronized (lock) {
            if (completed) return;
            completed = true;
            result = value;
            error = e;
            toRun = pending;
            pending = new ArrayList<>();
        }
        for (Runnable r : toRun) post(r);
    }

    /** Runs the continuation on the main thread once this task is done; its value completes the returned task. */
    public <R> Task<R> continueWith(final Continuation<T, R> continuation) {
        final Task<R> next = new Task<>();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                if (isCancelled()) {
                    next.cancel();
                    return;
                }
                try {
                    next.complete(continuation.then(Task.this), null);
                } catch (Exception e) {
                    next.complete(null, e);
                }
            }
        };
        boolean now;
        synchronized (lock) {
            now = completed;
            if (!now) pending.add(run);
        }
        if (now) post(run);
        return next;
    }

    /** Like continueWith, but only a successful task reaches the continuation; an error is handed on. */
    public <R> Task<R> onSuccess(final Continuation<T, R> continuation) {
        return continueWith(new Continuation<T, R>() {
            @Override
            public R then(Task<T> task) throws Exception {
                if (task.isFaulted()) throw task.getError();
                return continuation.then(task);
            }
        });
    }

    private static void post(Runnable r) {
        synchronized (Task.class) {
            if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }
}
