/*
 * Declares the screen callbacks that LoginPresenterImpl invokes on the main thread; showLoading
 * and hideLoading, which the presenter also calls, are inherited from the branch LoginView it
 * extends.
 */
package com.privalix.android.ui.login;

import com.privalix.android.data.BannerData;
import com.privalix.android.data.TotalUserData;
import com.privalix.android.data.VehiclesData;

public interface LoginView extends com.privalix.android.ui.login.branch.LoginView {
  void showError(String msg);

  void onVehiclesLoaded(TotalUserData totalUserData);

  void onBannerLoaded(BannerData.Data data);

  void onPushInfoUpdated();

  @Override
  void showVehicleData(VehiclesData.Data vehicle);
}
