/*
 * Presenter contract: load repairs by year and vin, load estimates by vin, and dispose.
 */
package com.privalix.android.ui.maintenance.list;

public interface MaintenanceListPresenter {

    void loadMaintenance(int year, String vin);

    void loadEstimates(String vin);

    void dispose();
}
