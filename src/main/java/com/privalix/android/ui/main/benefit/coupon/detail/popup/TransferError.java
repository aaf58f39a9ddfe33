/*
 * Handles a failed coupon transfer by hiding the loading indicator and calling showTransferError;
 * the Throwable is neither read nor passed on.
 */
package com.privalix.android.ui.main.benefit.coupon.detail.popup;

import com.privalix.android.ui.main.benefit.coupon.detail.TransferView;

import io.reactivex.functions.Consumer;

final class TransferError<T> implements Consumer<Throwable> {
   final TransferView transferView;

   TransferError(TransferView transferView) {
      this.transferView = transferView;
   }

   @Override
   public final void accept(Throwable error) {
      this.transferView.hideLoading();
      this.transferView.showTransferError();
   }
}
