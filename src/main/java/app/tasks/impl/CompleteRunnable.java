/*
 * Calls the owner's OnCompleteListener with the finished task on the owner's executor.
 */
package app.tasks.impl;

final class CompleteRunnable implements Runnable {
    private final Task task;
    private final CompleteCallback owner;

    CompleteRunnable(CompleteCallback owner, Task task) {
        this.owner = owner;
        this.task = task;
    }
	
	@Override
    public final void run() {
        // The listener is rechecked under lock because it may have been cleared after the dispatch
        // was queued.
        synchronized (owner.lock) {
            if (owner.listener != null) {
                owner.listener.onComplete(task);
            }
        }
    }
}
