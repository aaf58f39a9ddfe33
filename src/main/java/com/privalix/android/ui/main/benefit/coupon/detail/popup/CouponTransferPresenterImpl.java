/*
 * Drives the coupon transfer popup. loadVehicle fetches the user's vehicles, and transferCoupon
 * sends a coupon move from one VIN to another. Both requests pass the stored consolidation value,
 * run on the io scheduler, deliver on the main thread and register their subscription with the
 * base presenter. The vehicle fetch uses showProgress and hideProgress, the transfer uses
 * showLoading and hideLoading, and each callback clears the same indicator its request raised.
 */
package com.privalix.android.ui.main.benefit.coupon.detail.popup;

import io.reactivex.schedulers.Schedulers;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.ui.main.benefit.coupon.detail.TransferView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import javax.inject.Inject;

public final class CouponTransferPresenterImpl extends BasePresenter<TransferView> {
   private final TransferView transferView;
   private AppPreferences userSession;
   @Inject
   public ApiService mNetworkApiService;

   /**
    * The Application is cast to MyRenaultApplication, and the injection that follows fills
    * mNetworkApiService, which must be set before either request method runs.
    */
   public CouponTransferPresenterImpl(@NotNull TransferView transferView, @NotNull Application applicationComponent) {
      super(transferView);
      Intrinsics.checkNotNullParameter(transferView, "transferView");
      Intrinsics.checkNotNullParameter(applicationComponent, "applicationComponent");
      this.transferView = transferView;
      this.userSession = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
      ((MyRenaultApplication)applicationComponent).getApplicationComponent().inject(this);
   }

   /**
    * On success the whole VehiclesData reaches showVehicle; on failure only the progress indicator
    * is hidden.
    */
   public void loadVehicle() {
      TransferView view = this.transferView;
      view.showProgress();
      Disposable disposable = this.mNetworkApiService.getVehiclesMergeGigya("3", "N", this.userSession.getConsolidation()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoadVehicleSuccess<>(view), new LoadVehicleError<>(view));
      Intrinsics.checkNotNullExpressionValue(disposable, "getVehicleService.subscr…      }\n                )");
      this.addDisposable(disposable);
   }

   /**
    * issNumber, orgVin and newVin are sent unchanged in that order; the view learns the outcome
    * only through showTransferSuccess or showTransferError.
    */
   public void transferCoupon(@NotNull String issNumber, @NotNull String orgVin, @NotNull String newVin) {
      Intrinsics.checkNotNullParameter(issNumber, "issNumber");
      Intrinsics.checkNotNullParameter(orgVin, "orgVin");
      Intrinsics.checkNotNullParameter(newVin, "newVin");
      TransferView view = this.transferView;
      view.showLoading();
      Disposable disposable = this.mNetworkApiService.transferCoupon("3", issNumber, orgVin, newVin, this.userSession.getConsolidation()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TransferSuccess<>(view), new TransferError<>(view));
      Intrinsics.checkNotNullExpressionValue(disposable, "couponTransferService.su…      }\n                )");
      this.addDisposable(disposable);
   }
}
