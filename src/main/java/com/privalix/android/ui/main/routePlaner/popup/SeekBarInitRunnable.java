/*
 * Positions the charge-setting seek bars and charger icons from saved preferences, then requests
 * battery status. When the activity, preferences and saved charge setting all exist, each saved
 * numeric string is parsed and converted by the fragment's toProgress, using the matching limit
 * enum's MIN and STEP. Otherwise, fixed default progress values are applied. Either way, it ends
 * by asking the presenter for the stored vehicle's battery status, if every object needed for that
 * is present.
 */
package com.privalix.android.ui.main.routePlaner.popup;

import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.FragmentActivity;

import com.privalix.android.ViewIds;
import com.privalix.android.ui.helpers.SessionManager;
import com.privalix.android.data.RpChargeSettingData;
import com.privalix.android.data.VehiclesData;
import com.privalix.android.prefs.AppPreferences;

import kotlin.jvm.internal.Intrinsics;

final class SeekBarInitRunnable implements Runnable {
    final View rootView;
    final ChargeSettingFragment fragment;

    SeekBarInitRunnable(View v, ChargeSettingFragment chargeSettingFragment) {
        this.rootView = v;
        this.fragment = chargeSettingFragment;
    }

    @Override
    public final void run() {
        FragmentActivity ctx = this.fragment.getActivity();
        AppPreferences dataSource;
        RpChargeSettingData updatedChargeSetting;
        // The assignments inside the condition fetch each step only when the previous one is
        // non-null, so any missing link falls through to the default branch.
        if (ctx != null && (dataSource = SessionManager.getAppPref(ctx)) != null
                && (updatedChargeSetting = dataSource.getChargeSettingData()) != null) {
            SeekBar seekBar = (AppCompatSeekBar) this.rootView.findViewById(ViewIds.idSeekBarFullCharge);
            Intrinsics.checkExpressionValueIsNotNull(seekBar, "idSeekBarFullCharge");
            // Integer.parseInt throws NumberFormatException on a null or non-numeric saved value,
            // so saved values must be plain integers.
            seekBar.setProgress(this.fragment.toProgress(Integer.parseInt(updatedChargeSetting.getFullChargeValue()), PowerLimit.MIN.getValue(), PowerLimit.STEP.getValue()));
            SeekBar seekBar2 = (AppCompatSeekBar) this.rootView.findViewById(ViewIds.idSeekBarBattery);
            Intrinsics.checkExpressionValueIsNotNull(seekBar2, "idSeekBarBattery");
            seekBar2.setProgress(this.fragment.toProgress(Integer.parseInt(updatedChargeSetting.getBatteryValue()), SearchRangeLimit.MIN.getValue(), SearchRangeLimit.STEP.getValue()));
            SeekBar seekBar3 = (AppCompatSeekBar) this.rootView.findViewById(ViewIds.idSeekBarTime);
            Intrinsics.checkExpressionValueIsNotNull(seekBar3, "idSeekBarTime");
            String chargeTime = updatedChargeSetting.getChargeTime();
            // Only the charge time is checked for null; a null value is treated as 0 before
            // conversion.
            seekBar3.setProgress(this.fragment.toProgress(chargeTime != null ? Integer.parseInt(chargeTime) : 0, BatteryLevelLimit.MIN.getValue(), BatteryLevelLimit.STEP.getValue()));
            // the icons follow the saved types (DC combo was selected on creation)
            String chargerTypes = updatedChargeSetting.getChargerType() != null ? updatedChargeSetting.getChargerType() : "";
            // performClick runs whatever listener is attached to the icon, so toggling goes
            // through the same path as a user tap. The DC combo icon is clicked only when the
            // saved types lack its string, and the AC3 icon only when they contain it.
            if (!chargerTypes.contains("DC\ucf64\ubcf4")) this.rootView.findViewById(ViewIds.idImageDcCombo).performClick();
            if (chargerTypes.contains("AC3\uc0c1")) this.rootView.findViewById(ViewIds.idImageAc3).performClick();
            // A null charger type is passed on as is here, while the checks above treated it as
            // empty.
            this.fragment.parseChargerTypes(updatedChargeSetting.getChargerType());
        } else {
            // No saved charge settings: fall back to the default positions
            SeekBar seekBar4 = (AppCompatSeekBar) this.rootView.findViewById(ViewIds.idSeekBarFullCharge);
            Intrinsics.checkExpressionValueIsNotNull(seekBar4, "idSeekBarFullCharge");
            // This branch also sets idSeekBarStart, which the saved-settings branch leaves
            // untouched.
            seekBar4.setProgress(36);
            SeekBar seekBar5 = (AppCompatSeekBar) this.rootView.findViewById(ViewIds.idSeekBarStart);
            Intrinsics.checkExpressionValueIsNotNull(seekBar5, "idSeekBarStart");
            seekBar5.setProgress(16);
            SeekBar seekBar6 = (AppCompatSeekBar) this.rootView.findViewById(ViewIds.idSeekBarBattery);
            Intrinsics.checkExpressionValueIsNotNull(seekBar6, "idSeekBarBattery");
            seekBar6.setProgress(5);
            SeekBar seekBar7 = (AppCompatSeekBar) this.rootView.findViewById(ViewIds.idSeekBarTime);
            Intrinsics.checkExpressionValueIsNotNull(seekBar7, "idSeekBarTime");
            seekBar7.setProgress(4);
        }
        // The activity is fetched again because this part runs after either branch.
        FragmentActivity activity = this.fragment.getActivity();
        if (activity != null) {
            AppPreferences dataSource2 = SessionManager.getAppPref(activity);
            if (dataSource2 != null) {
                VehiclesData.Data vehicleData = dataSource2.getVehiclesData();
                if (vehicleData != null) {
                    ChargeSettingPresenter presenter = this.fragment.getPresenter();
                    if (presenter != null) {
                        // Battery status is requested only when the activity, preferences, vehicle
                        // data and presenter are all non-null; otherwise nothing is loaded.
                        presenter.loadBatteryStatus(vehicleData.getVin());
                    }
                }
            }
        }
    }
}
