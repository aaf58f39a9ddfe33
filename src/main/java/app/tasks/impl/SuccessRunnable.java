/*
 * Calls the owner's OnSuccessListener with the task's result, checking under the owner's lock that
 * the listener is still set.
 */
package app.tasks.impl;

final class SuccessRunnable implements Runnable {

    private final Task task;
    private final SuccessCallback owner;

    SuccessRunnable(SuccessCallback owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (owner.lock) {
            if (owner.listener != null) {
                // getResult is called only here, after SuccessCallback has seen the task succeed.
                owner.listener.onSuccess(task.getResult());
            }
        }
    }
}
