/*
 * Sends a list of position strings to ApiService.getAppDistance on behalf of an RpResultView. The
 * constructor rejects null arguments, builds AppPreferences, and runs Dagger injection through the
 * application component. submitPositionList then shows loading and runs the request on the IO
 * scheduler. The RpResultData or error goes to MaintenancePositionSuccessConsumer or
 * MaintenancePositionErrorConsumer on the main thread.
 */
package com.privalix.android.ui.maintenance.reservation.popup;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.ui.maintenance.reservation.RpResultView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import javax.inject.Inject;

public final class MaintenancePositionPresenterImpl extends BasePresenter<RpResultView> {

  private AppPreferences appPreferences;

  private RpResultView positionView;

  @Inject public ApiService mNetworkApiService;

  public MaintenancePositionPresenterImpl(
      RpResultView reservationManagePositionView, Application applicationComponent) {
    super(reservationManagePositionView);
    if (reservationManagePositionView == null) {
      Intrinsics.checkParameterIsNotNull(reservationManagePositionView, "reservationManagePositionView");
      throw null;
    } else if (applicationComponent == null) {
      Intrinsics.checkParameterIsNotNull(applicationComponent, "applicationComponent");
      throw null;
    } else {
      this.positionView = reservationManagePositionView;
      // Preferences come from the global application instance. Injection, on the next line, casts
      // the Application argument to the application class, which throws ClassCastException for any
      // other subclass.
      this.appPreferences = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
      ((MyRenaultApplication) applicationComponent).getApplicationComponent().inject(this);
    }
  }

  public void submitPositionList(ArrayList<String> positionList) {
    if (positionView != null) {
      positionView.showLoading();
      // The third argument is always null, and the consolidation value is read from preferences
      // each time this method is called.
      Disposable result =
          mNetworkApiService.getAppDistance(
              "1", positionList,null,appPreferences.getConsolidation())
              .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
              .subscribe(
                  new MaintenancePositionSuccessConsumer<>(this.positionView),
                  new MaintenancePositionErrorConsumer<>(this.positionView));
      // The subscription is registered with the inherited addDisposable.
      addDisposable(result);
    }
  }
}
