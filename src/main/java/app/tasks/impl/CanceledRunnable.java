/*
 * Executor-side half of CanceledCallback: it calls onCanceled only if the owner's listener is
 * still non-null.
 */
package app.tasks.impl;

final class CanceledRunnable implements Runnable {

    private final CanceledCallback owner;

    CanceledRunnable(CanceledCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The check and the call both happen under the owner's lock, so the listener cannot be
        // swapped between them.
        synchronized (owner.lock) {
            if (owner.listener != null) {
                owner.listener.onCanceled();
            }
        }
    }
}
