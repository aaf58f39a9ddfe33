/*
 * Chains a continuation onto a task and feeds the continuation's outcome into a
 * TaskCompletionSource. handleCompletion schedules a ContinuationRunnable, which calls the
 * continuation and then registers this same object as success, failure and cancel listener on the
 * task it returns. The three on* methods then map that task's outcome onto setResult, setException
 * or setCanceled, so the source completes once the continuation's task does.
 */
package app.tasks.impl;

import java.util.concurrent.Executor;

final class ContinuationCallback<TResult,TContinuationResult> implements OnCanceledListener,OnFailureListener,OnSuccessListener<TContinuationResult>,CompletionListener<TResult>
{
	public ContinuationCallback(Executor executor,Continuation<TResult,TContinuationResult> continuation,TaskCompletionSource<TContinuationResult> completionSource)
	{
		this.executor = executor;
		this.continuation = continuation;
		this.completionSource = completionSource;
	}
	
	/**
	 * The runnable is scheduled for successful, failed and canceled tasks alike; the continuation
	 * decides how to treat each outcome.
	 */
	@Override
	public final void handleCompletion(Task<TResult> task)
	{
		(this.executor).execute(new ContinuationRunnable(this,task));
	}
	
	@Override
	public final void onCanceled()
	{
		(this.completionSource).setCanceled();
	}
	
	@Override
	public final void onSuccess(TContinuationResult result)
	{
		(this.completionSource).setResult(result);
	}
	
	
	
	
	@Override
	public final void onFailure(Exception exception) {
		completionSource.setException(exception);
	}

	/**
	 * Package-private so that ContinuationRunnable can call then on it.
	 */
	final Continuation<TResult,TContinuationResult> continuation;
	private final Executor executor;
	private final TaskCompletionSource<TContinuationResult> completionSource;
	
}
