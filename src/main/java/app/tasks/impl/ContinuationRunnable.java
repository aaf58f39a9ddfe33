/*
 * Runs a continuation on a finished task and routes any error, cancellation or null result to the
 * owning ContinuationCallback, which completes the source.
 */
package app.tasks.impl;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

final class ContinuationRunnable implements Runnable {
    private final Task task;
    private final ContinuationCallback owner;

    ContinuationRunnable(ContinuationCallback owner, Task task) {
        this.owner = owner;
		this.task = task;
    }
	
	@Override
	public final void run() {
        Task then;
        try {
            // The continuation receives the result of this.task.getResult() as its argument.
            then = owner.continuation.then(this.task.getResult());
        } catch (ExecutionException ex) {
            // The Exception cause is unwrapped so the source fails with the real error; a cause
            // that is not an Exception leaves the wrapper itself as the failure.
            if (ex.getCause() instanceof  Exception) {
                owner.onFailure((Exception) ex.getCause());
            } else {
		owner.onFailure(ex);
            }
            return;
        } catch (CancellationException unused) {
            owner.onCanceled();
            return;
        } catch (Exception ex) {
	    owner.onFailure(ex);
            return;
        }
        // A null task from the continuation fails the source at once instead of causing a
        // NullPointerException on the addOn* calls below.
        if (then == null) {
            owner.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        // Forward the outcome of the continuation's task to the completion source.
        Executor executor = TaskExecutors.MAIN_THREAD;
        // All three listeners run on the main-thread executor, so the source is completed there.
        then.addOnSuccessListener(executor,owner);
        then.addOnFailureListener(executor,owner);
        then.addOnCanceledListener(executor,owner);
    }
}
