/*
 * Loads a vehicle's current coupons or coupon history and reports a coupon service action, all for
 * one CouponListView. Each public method shows the loading indicator and builds a request that
 * runs on the io scheduler and is delivered on the Android main thread. It then subscribes a pair
 * of small consumer classes, which hide the indicator and pass results or errors back to the same
 * view. Every request carries the consolidation value read from preferences, and every
 * subscription is handed to the base presenter through addDisposable.
 */
package com.privalix.android.ui.main.benefit.coupon;

import io.reactivex.schedulers.Schedulers;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.data.VehiclesData;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

import javax.inject.Inject;

public final class CouponListPresenter extends BasePresenter<CouponListView> {
   /**
    * The same view is given to the base presenter, and each callback object gets it through its
    * own constructor.
    */
   private CouponListView couponListView;
   private AppPreferences userSession;
   @Inject
   public ApiService mNetworkApiService;

   /**
    * applicationComponent is cast to MyRenaultApplication, so any other Application type fails
    * with ClassCastException. The injection at the end fills mNetworkApiService, which is null
    * until then.
    */
   public CouponListPresenter(@NotNull CouponListView couponListView, @NotNull Application applicationComponent) {
      super(couponListView);
      Intrinsics.checkNotNullParameter(couponListView, "couponListView");
      Intrinsics.checkNotNullParameter(applicationComponent, "applicationComponent");
      this.couponListView = couponListView;
      this.userSession = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
      ((MyRenaultApplication)applicationComponent).getApplicationComponent().inject(this);
   }

   /**
    * On success LoadCouponsSuccess calls showCoupons with isHistory false; on failure
    * LoadCouponsError shows the server message as a toast.
    */
   public void loadCoupons(@NotNull String vin) {
      Intrinsics.checkNotNullParameter(vin, "vin");
      CouponListView view = this.couponListView;
      view.showLoading();
      Disposable disposable = this.mNetworkApiService.getBenefitCouponList("3", vin, this.userSession.getConsolidation()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoadCouponsSuccess<>(view), new LoadCouponsError<>(view));
      Intrinsics.checkNotNullExpressionValue(disposable, "benefitCouponListService…          }\n            )");
      this.addDisposable(disposable);
   }

   /**
    * Same flow as loadCoupons but against the history request; the true flag set by
    * LoadHistorySuccess is what tells the view which list arrived.
    */
   public void loadCouponHistory(@NotNull String vin) {
      Intrinsics.checkNotNullParameter(vin, "vin");
      CouponListView view = this.couponListView;
      view.showLoading();
      Disposable disposable = this.mNetworkApiService.getBenefitCouponHistory("3", vin, this.userSession.getConsolidation()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoadHistorySuccess<>(view), new LoadHistoryError<>(view));
      Intrinsics.checkNotNullExpressionValue(disposable, "benefitCouponListService…          }\n            )");
      this.addDisposable(disposable);
   }

   // Reports the coupon service action for the selected vehicle, or "default" when none is selected
   public final void reportServiceAction() {
      CouponListView view = this.couponListView;
      view.showLoading();
      HashMap<String, String> form = new HashMap<>();
      AppPreferences sp = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
      form.put("consolidation", sp.getConsolidation());
      String carName;
      VehiclesData.Data vehicle;
      // Example: with a stored vehicle, vin and rdt_car come from that vehicle; with none, both
      // fields are sent as "default".
      if (sp.getVehiclesData() != null) {
         vehicle = sp.getVehiclesData();
         if (vehicle == null) {
            Intrinsics.throwNpe();
         }

         form.put("vin", vehicle.getVin());
         vehicle = sp.getVehiclesData();
         if (vehicle == null) {
            Intrinsics.throwNpe();
         }

         carName = vehicle.getCarName();
      } else {
         carName = "default";
         form.put("vin", "default");
      }

      form.put("rdt_car", carName);
      form.put("action_code", "SVC_2");
      form.put("action_result_desc", "");
      // Both outcomes only hide the loading indicator; the view gets no data or message from this
      // call.
      Disposable disposable = this.mNetworkApiService.addMrUserActionForm(form).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ReportActionSuccess<>(view), new ReportActionError<>(view));
      Intrinsics.checkNotNullExpressionValue(disposable, "updateTokenService.subsc…or -> it.hideLoading() })");
      this.addDisposable(disposable);
   }
}
