/*
 * Handles a successful service-action report; the CommonData reply is not read, and the only
 * effect is hiding the loading indicator.
 */
package com.privalix.android.ui.main.benefit.coupon;

import com.privalix.android.data.CommonData;

import io.reactivex.functions.Consumer;

final class ReportActionSuccess<T> implements Consumer<CommonData> {
   final CouponListView couponListView;

   ReportActionSuccess(CouponListView couponListView) {
      this.couponListView = couponListView;
   }

   @Override
   public final void accept(CommonData it) {
      this.couponListView.hideLoading();
   }
}
