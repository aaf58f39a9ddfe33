/*
 * View contract for the coupon screen: one callback receives a coupon list, flagged as history or
 * current.
 */
package com.privalix.android.ui.main.benefit.coupon;

import com.privalix.android.base.BaseView2;
import com.privalix.android.data.CouponData;

import java.util.ArrayList;

public interface CouponListView extends BaseView2 {

    void showCoupons(ArrayList<CouponData.Data> data, boolean isHistory);
}
