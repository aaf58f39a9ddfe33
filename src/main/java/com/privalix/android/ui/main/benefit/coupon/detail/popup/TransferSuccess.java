/*
 * Handles a successful coupon transfer by hiding the loading indicator and then calling
 * showTransferSuccess. The CommonData reply is never read, so any delivered reply counts as
 * success.
 */
package com.privalix.android.ui.main.benefit.coupon.detail.popup;

import com.privalix.android.data.CommonData;
import com.privalix.android.ui.main.benefit.coupon.detail.TransferView;

import io.reactivex.functions.Consumer;

final class TransferSuccess<T> implements Consumer<CommonData> {
   final TransferView transferView;

   TransferSuccess(TransferView transferView) {
      this.transferView = transferView;
   }

   @Override
   public final void accept(CommonData it) {
      this.transferView.hideLoading();
      this.transferView.showTransferSuccess();
   }
}
