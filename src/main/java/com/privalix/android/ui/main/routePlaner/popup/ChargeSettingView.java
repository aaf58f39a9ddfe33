/*
 * Callbacks a charge-setting screen implements to show messages, found stations with their
 * position, and battery status. showError defaults to showPopupMessage, so errors appear as popups
 * unless an implementer overrides it.
 */
package com.privalix.android.ui.main.routePlaner.popup;

import com.privalix.android.base.BaseView;
import com.privalix.android.data.RpPositionData;
import com.privalix.android.data.RpStationData;
import com.privalix.android.data.VehiclesData;

import java.util.ArrayList;

public interface ChargeSettingView extends BaseView {
    void showMessage(String message);

    void showPopupMessage(String message);

    default void showError(String message) {
        showPopupMessage(message);
    }

    void showStations(String text, RpPositionData position, ArrayList<RpStationData.Data> stations);

    void showBatteryStatus(VehiclesData.BatteryStatus batteryStatus);
}
