/*
 * Relays a successful task's result to an OnSuccessListener on a chosen executor, through a
 * SuccessRunnable; failed and canceled tasks are ignored.
 */
package app.tasks.impl;

import java.util.concurrent.Executor;

final class SuccessCallback<TResult> implements CompletionListener<TResult> {
    private final Executor executor;
    final Object lock = new Object();
    /**
     * Because of the "? super TResult" bound, an OnSuccessListener<Object> can receive the result
     * of a Task<String>.
     */
    OnSuccessListener<? super TResult> listener;

    public SuccessCallback(Executor executor, OnSuccessListener<? super TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }
	
	@Override
    public final void handleCompletion(Task<TResult> task) {
        if (task.isSuccessful()) {
            synchronized (lock) {
                if (listener == null) {
                    return;
                }
            }
            executor.execute(new SuccessRunnable(this,task));
        }
    }
}
