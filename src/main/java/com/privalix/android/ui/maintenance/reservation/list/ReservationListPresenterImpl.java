/*
 * Loads one page of reservations for a ReservationManageListView. The constructor rejects null
 * arguments, builds AppPreferences, and has the application's Dagger component inject
 * mNetworkApiService. loadReservationList then shows loading and runs the request on the IO
 * scheduler. The result or error is delivered on the Android main thread to
 * ReservationListSuccessConsumer or ReservationListErrorConsumer. The constructor must finish
 * before loadReservationList is called, because the service field is filled only by the injection
 * step.
 */
package com.privalix.android.ui.maintenance.reservation.list;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.ui.maintenance.reservation.ReservationManageListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

import javax.inject.Inject;

public final class ReservationListPresenterImpl extends BasePresenter<ReservationManageListView> {

  private AppPreferences appPreferences;

  private ReservationManageListView reservationManageView;

  @Inject public ApiService mNetworkApiService;

  public ReservationListPresenterImpl(
      ReservationManageListView reservationManageListView, Application applicationComponent) {
    super(reservationManageListView);
    // The view is passed to the base class first; a null view then makes Kotlin's parameter check
    // throw, so construction never completes.
    if (reservationManageListView == null) {
      Intrinsics.checkParameterIsNotNull(reservationManageListView, "reservationManageListView");
      throw null;
    } else if (applicationComponent == null) {
      Intrinsics.checkParameterIsNotNull(applicationComponent, "applicationComponent");
      throw null;
    } else {
      this.reservationManageView = reservationManageListView;
      // Preferences are built from the global application instance, not from the Application
      // argument. The next line casts that argument to the application class before injecting, so
      // any other Application subclass throws ClassCastException.
      this.appPreferences = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
      ((MyRenaultApplication) applicationComponent).getApplicationComponent().inject(this);
    }
  }

  public void loadReservationList(int page, String status, String time, String vin) {

    if (reservationManageView != null) {
      reservationManageView.showLoading();
      // The request runs on the IO scheduler and both consumers run on the main thread, where view
      // calls are allowed.
      Disposable result =
          mNetworkApiService.getReservationList(
              "1",
              page,
              status,
              time,
              vin,
              appPreferences.getConsolidation())
              .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
              .subscribe(
                  new ReservationListSuccessConsumer<>(this.reservationManageView),
                  new ReservationListErrorConsumer<>(this.reservationManageView));
      // The subscription is registered with the inherited addDisposable rather than kept in a
      // local field.
      addDisposable(result);
    }
  }
}
