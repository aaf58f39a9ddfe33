/*
 * Fetches repair status for a MaintenanceStatusView. The constructor rejects null arguments and
 * lets the application component inject mNetworkApiService. loadStatus shows loading and sends the
 * parameter map to getRepairStatus on the IO scheduler. The MaintenanceStatusData or error goes to
 * the status consumers on the main thread.
 */
package com.privalix.android.ui.maintenance.status;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.g.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import javax.inject.Inject;

public final class StatusListPresenterImpl extends BasePresenter<MaintenanceStatusView> {

  private MaintenanceStatusView statusView;

  @Inject public ApiService mNetworkApiService;

  public StatusListPresenterImpl(MaintenanceStatusView statusView, Application applicationComponent) {
    super(statusView);
    if (statusView == null) {
      Intrinsics.checkParameterIsNotNull(statusView, "statusView");
      throw null;
    } else if (applicationComponent == null) {
      Intrinsics.checkParameterIsNotNull(applicationComponent, "applicationComponent");
      throw null;
    } else {
      this.statusView = statusView;
      ((MyRenaultApplication) applicationComponent).getApplicationComponent().inject(this);
    }
  }

  public void loadStatus(HashMap<String, String> param) {

    // This line needs no null guard: a constructed presenter always holds a non-null statusView,
    // because the constructor throws for a null one.
    statusView.showLoading();
    Disposable result =
        mNetworkApiService.getRepairStatus(param)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new StatusListSuccessConsumer<>(this.statusView),
                new StatusListErrorConsumer<>(this.statusView));
    // The subscription is registered with the inherited addDisposable.
    addDisposable(result);
  }
}
