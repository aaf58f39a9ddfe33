/*
 * Hands every finished task, whatever its outcome, to an OnCompleteListener on the given executor
 * by way of a CompleteRunnable.
 */
package app.tasks.impl;

import java.util.concurrent.Executor;

final class CompleteCallback<TResult> implements CompletionListener<TResult> {

    public CompleteCallback(Executor executor, OnCompleteListener<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }
	
	@Override
    public final void handleCompletion(Task<TResult> task) {
        // There is no outcome filter here, unlike the other callbacks; only a null listener, read
        // under lock, suppresses dispatch.
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }
        executor.execute(new CompleteRunnable(this,task));
    }
	
	final Object lock = new Object();
    OnCompleteListener<TResult> listener;
	private final Executor executor;
}
