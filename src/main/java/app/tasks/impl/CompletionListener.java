/*
 * Callbacks implement this so a finished task can be handed to them.
 */
package app.tasks.impl;

interface CompletionListener<TResult> {
		void handleCompletion(Task<TResult> task);
	}
