package com.privalix.android.ui.maintenance;

import com.privalix.android.base.BaseView;

/**
 * View that is told when a reservation was sent.
 */
public interface SendReserveView extends BaseView {
	void onReserveSent();
}
