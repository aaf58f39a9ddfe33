/*
 * View contract for the HVAC schedule screen; showLoading and hideLoading come from BaseView.
 */
package com.privalix.android.ui.main.aircon;

import com.privalix.android.base.BaseView;
import com.privalix.android.data.HvacScheduleData;

import java.util.ArrayList;

public interface AirConView extends BaseView {
    public void showSchedules(ArrayList<HvacScheduleData.Data> schedules);
    /**
     * isError is false for the update success message and true for the update failure message.
     */
    public void showMessage(String message, boolean isError);
}
