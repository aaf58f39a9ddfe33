/*
 * Handles a successful vehicle request by hiding the progress indicator and passing the whole
 * VehiclesData to the view.
 */
package com.privalix.android.ui.main.benefit.coupon.detail.popup;

import com.privalix.android.data.VehiclesData;
import com.privalix.android.ui.main.benefit.coupon.detail.TransferView;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

final class LoadVehicleSuccess<T> implements Consumer<VehiclesData> {
   final TransferView transferView;

   LoadVehicleSuccess(TransferView transferView) {
      this.transferView = transferView;
   }

   @Override
   public final void accept(VehiclesData result) {
      this.transferView.hideProgress();
      TransferView view = this.transferView;
      // A null result throws NullPointerException here, after the indicator has already been
      // hidden.
      Intrinsics.checkNotNullExpressionValue(result, "result");
      view.showVehicle(result);
   }
}
