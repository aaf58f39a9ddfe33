/*
 * Handles a successful coupon-history response by hiding the loading indicator and giving the view
 * the response's data list, flagged as history.
 */
package com.privalix.android.ui.main.benefit.coupon;

import com.privalix.android.data.CouponData;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

final class LoadHistorySuccess<T> implements Consumer<CouponData> {
   final CouponListView couponListView;

   LoadHistorySuccess(CouponListView couponListView) {
      this.couponListView = couponListView;
   }

   @Override
   public final void accept(CouponData result) {
      this.couponListView.hideLoading();
      CouponListView view = this.couponListView;
      ArrayList<CouponData.Data> coupons = result.getData();
      // true is the only signal to the view that this list is history.
      view.showCoupons(coupons, true);
   }
}
