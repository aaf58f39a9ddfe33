/*
 * View contract for the benefits screen: showing coupons and messages, refreshing vehicle info and
 * opening a login popup.
 */
package com.privalix.android.ui.main.benefit;

import com.privalix.android.base.BaseView;
import com.privalix.android.data.CouponData;

import java.util.ArrayList;

public interface BenefitView extends BaseView {
    public void showCoupons(ArrayList<CouponData.Data> items);
    public void showMessage(String msg);
    public void refreshVehicleInfo();
    public void showLoginPopup();
}
