// Stand-in for the finance SDK's task continuation (the SDK itself is not published).
package com.zalvovio.sdk.providers.tasks;

public interface Continuation<TTaskResult, TContinuationResult> {
    TContinuationResult then(Task<TTaskResult> task) throws Exception;
}
