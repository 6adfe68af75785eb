// Stand-in for the finance SDK's request handle: the task of one call, which can be cancelled.
package com.zalvovio.sdk.helpers;

import com.zalvovio.sdk.providers.tasks.Task;

import java.util.concurrent.Callable;

public class Result<T> {
    private final Task<T> task;

    public Result(Task<T> task) {
        this.task = task;
    }

    /** Runs the call against the in-memory store; its value or exception completes the task. */
    public static <T> Result<T> of(Callable<T> call) {
        Task<T> task = new Task<>();
        try {
            T value;
            synchronized (ZalvovioStore.get()) {
                value = call.call();
            }
            task.complete(value, null);
        } catch (Exception e) {
            task.complete(null, e);
        }
        return new Result<>(task);
    }

    public Task<T> getTask() {
        return task;
    }

    public void cancel() {
        task.cancel();
    }
}
