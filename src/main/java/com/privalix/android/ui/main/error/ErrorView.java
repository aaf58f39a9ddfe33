/*
 * Screen contract with three callbacks: show an error from a Throwable, show a retry option, and
 * dismiss.
 */
package com.privalix.android.ui.main.error;

import com.privalix.android.base.BaseView;

public interface ErrorView extends BaseView {
	void showError(Throwable error);
	void showRetry();
	void dismiss();
}
