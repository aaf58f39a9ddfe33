package com.privalix.android.ui.maintenance;

import com.privalix.android.data.ReserveDateData;
import com.privalix.android.data.ReserveTimeData;

import java.util.ArrayList;

/**
 * View that shows the available reservation dates and times.
 */
public interface ReserveScheduleView extends MaintenanceStepView {
	void showReserveDates(ArrayList<ReserveDateData.Data> list);
	void showReserveTimes(ArrayList<ReserveTimeData.Data> list);
	/**
	 * Only the date consumer calls this, and only with subCode -1. Time responses never reach it.
	 */
	void showReserveError(int subCode);
}
