/*
 * Callbacks the home consumers invoke on the main thread: banners, coupon summary, one vehicle and
 * error text. The showLoading and hideLoading calls those consumers make come from BaseView.
 */
package com.privalix.android.ui.main.home;

import com.privalix.android.base.BaseView;
import com.privalix.android.data.BannerData;
import com.privalix.android.data.CouponSummaryCntData;
import com.privalix.android.data.VehiclesData;

import java.util.ArrayList;

public interface HomeView extends BaseView {
	void showBanners(ArrayList<BannerData.Data> data);
	void showCouponSummary(CouponSummaryCntData.Data data);
	void showVehicle(VehiclesData.Data data);
	void showError(String message);
}
