/*
 * Relays a failed task's exception to an OnFailureListener on a chosen executor, through a
 * FailureRunnable.
 */
package app.tasks.impl;

import java.util.concurrent.Executor;

final class FailureCallback<TResult> implements CompletionListener<TResult> {
    private final Executor executor;
    final Object lock = new Object();
    OnFailureListener listener;

    public FailureCallback(Executor executor, OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

	@Override
    public final void handleCompletion(Task<TResult> task) {
        // A task counts as failed only when it is neither successful nor canceled, so a canceled
        // task never reaches onFailure.
        if (!task.isSuccessful() && !task.isCanceled()) {
            synchronized (lock) {
                if (listener == null) {
                    return;
                }
            }
            executor.execute(new FailureRunnable(this,task));
        }
    }
}
