/*
 * Charge screen callbacks: the schedule list, and a message whose flag the presenter sets true
 * only when an update fails.
 */
package com.privalix.android.ui.main.charge;

import com.privalix.android.base.BaseView;
import com.privalix.android.data.ChargeScheduleData;

import java.util.ArrayList;

public interface ChargeView extends BaseView {

    void showChargeSchedule(ArrayList<ChargeScheduleData.Data> chargeSchedules);

    void showMessage(String message, boolean isCancel);


}
