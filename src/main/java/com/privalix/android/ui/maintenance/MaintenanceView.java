package com.privalix.android.ui.maintenance;

import com.privalix.android.base.BaseView2;

/**
 * View that is told when the maintenance agreement was sent.
 */
public interface MaintenanceView extends BaseView2 {
	/**
	 * The success consumer always passes 1. The failure path never calls this.
	 */
	void onAgreementSent(int result);
}
