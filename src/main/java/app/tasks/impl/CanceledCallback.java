/*
 * Relays a task's cancellation to an OnCanceledListener on a chosen executor: tasks that are not
 * canceled are ignored, and a canceled one schedules a CanceledRunnable.
 */
package app.tasks.impl;

import java.util.concurrent.Executor;

final class CanceledCallback<TResult> implements CompletionListener<TResult> {
    private final Executor executor;
    final Object lock = new Object();
    OnCanceledListener listener;

    public CanceledCallback(Executor executor, OnCanceledListener listener) {
        this.executor = executor;
        this.listener = listener;
    }
	
	@Override
    public final void handleCompletion(Task task) {
        if (task.isCanceled()) {
            // The listener field is not final, so it is read under lock; CanceledRunnable checks
            // it again because it may become null before the executor runs.
            synchronized (lock) {
                if (listener == null) {
                    return;
                }
            }
            executor.execute(new CanceledRunnable(this));
        }
    }
}
