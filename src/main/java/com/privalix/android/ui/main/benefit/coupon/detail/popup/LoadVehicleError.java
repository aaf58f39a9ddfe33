/*
 * Handles a failed vehicle request by hiding the progress indicator only; the popup gets no
 * vehicles and no message.
 */
package com.privalix.android.ui.main.benefit.coupon.detail.popup;

import com.privalix.android.ui.main.benefit.coupon.detail.TransferView;

import io.reactivex.functions.Consumer;

final class LoadVehicleError<T> implements Consumer<Throwable> {
   final TransferView transferView;

   LoadVehicleError(TransferView transferView) {
      this.transferView = transferView;
   }

   @Override
   public final void accept(Throwable it) {
      this.transferView.hideProgress();
   }
}
