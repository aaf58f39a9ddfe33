/*
 * Reads and writes the vehicle record held in the session's AppPreferences. Two checks compare a
 * flag of that record with the exact string "Y". saveVehicleData stores a new record along with
 * its VIN. A null activity or missing preferences makes the checks return false and the save do
 * nothing.
 */
package com.privalix.android.ui.utils;

import android.app.Activity;

import com.privalix.android.ui.helpers.SessionManager;
import com.privalix.android.data.VehiclesData;
import com.privalix.android.prefs.AppPreferences;

import java.util.Objects;

public final class ViewUtils {

    public static final ViewUtilsCompanion Companion = new ViewUtilsCompanion();

    public static final class ViewUtilsCompanion {
        private ViewUtilsCompanion() {

        }

        /**
         * Only "Y" counts: "y", "N" or a null flag gives false, as does a missing record.
         */
        public boolean isConnectedVehicle(Activity activity) {
            if (activity == null)
                return false;

            AppPreferences prefs = SessionManager.getAppPref(activity);

            VehiclesData.Data data = prefs != null ? prefs.getVehiclesData() : null;
            String isConnectedCar = data != null ? data.isConnectedCar() : null;
            return "Y".equals(isConnectedCar);
        }

        public boolean isEv(Activity activity) {
            if (activity == null)
                return false;

            AppPreferences prefs = SessionManager.getAppPref(activity);
            VehiclesData.Data data = prefs != null ? prefs.getVehiclesData() : null;
            String hasElecEngine = data != null ? data.getHasElecEngine() : null;
            return "Y".equals(hasElecEngine);
        }

        /**
         * Writes only when the new record differs under Objects.equals, so passing null when
         * nothing is stored changes nothing. A null detail clears a stored record but leaves the
         * saved VIN as it was.
         */
        public void saveVehicleData(Activity activity, VehiclesData.Data detail) {
            if (activity == null)
                return;

            AppPreferences prefs = SessionManager.getAppPref(activity);
            if(prefs != null){
                if (!Objects.equals(prefs.getVehiclesData(), detail)) {
                    prefs.setVehiclesData(detail);
                    if (detail != null) {
                        prefs.setVin(detail.getVin());
                    }
                }
            }
        }
    }
}
