package com.privalix.android.ui.maintenance;

/**
 * View that is told when a reservation was sent.
 */
public interface SendReserveView extends MaintenanceStepView {
	/**
	 * Carries no result data. Only a response reaching the success consumer triggers it.
	 */
	void onReserveSent();
}
