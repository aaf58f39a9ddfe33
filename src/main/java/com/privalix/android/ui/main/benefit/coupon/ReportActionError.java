/*
 * Handles a failed service-action report; it only clears the loading indicator, and the error is
 * not shown.
 */
package com.privalix.android.ui.main.benefit.coupon;

import io.reactivex.functions.Consumer;

final class ReportActionError<T> implements Consumer<Throwable> {
   final CouponListView couponListView;

   ReportActionError(CouponListView couponListView) {
      this.couponListView = couponListView;
   }

   @Override
   public final void accept(Throwable it) {
      this.couponListView.hideLoading();
   }
}
