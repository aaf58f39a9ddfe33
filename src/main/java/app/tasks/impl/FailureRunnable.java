/*
 * Calls the owner's OnFailureListener with the task's exception, checking under the owner's lock
 * that the listener is still set.
 */
package app.tasks.impl;

final class FailureRunnable implements Runnable {

    private final Task task;
    private final FailureCallback owner;

    FailureRunnable(FailureCallback owner, Task task) {
        this.owner = owner;
        this.task = task;
    }
	

    @Override
    public final void run() {
        synchronized (owner.lock) {
            if (owner.listener != null) {
                // The exception is read from the task only when the runnable runs, not when it is
                // queued.
                owner.listener.onFailure(task.getException());
            }
        }
    }
}
