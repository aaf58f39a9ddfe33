/*
 * Runs the home screen's three network requests and reports the results to one shared HomeView.
 * Each load method calls the injected ApiService and subscribes on the io scheduler. It observes
 * on the Android main thread so the consumers can update views, and registers the subscription
 * through addDisposable. Results go to one consumer class per request and outcome.
 */
package com.privalix.android.ui.main.home;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.g.ApiService;
import com.privalix.android.g.ServerConfig;
import com.privalix.android.prefs.Analytics;
import com.privalix.android.prefs.AppPreferences;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * Presenter layer of the MVP design pattern.
 * This HomePresenterImpl performs the networks ops. And then the data is presented to the view.
 */
public final class HomePresenterImpl extends BasePresenter<HomeView> {

	private HomeView homeView;

	/**
	 * Null until the inject call at the end of the constructor fills it.
	 */
	@Inject
	public ApiService mNetworkApiService;

	private com.privalix.android.prefs.AppPreferences appComponent;

	/**
	 * The application must be the app's own Application subclass, or the cast throws
	 * ClassCastException. Injection runs last, so mNetworkApiService is set once the constructor
	 * returns.
	 */
	public HomePresenterImpl(HomeView homeView, Application application) {
		super(homeView);
		this.homeView = homeView;

		appComponent = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
		((MyRenaultApplication) application).getApplicationComponent().inject(this);
	}

	public void loadBanner() {

		HomeView homeView = this.homeView;

		// No loading indicator is shown here, though BannerConsumer and BannerErrorConsumer both
		// hide it.
		Disposable disposable = mNetworkApiService.getBanners("4", ServerConfig.Location.LOC_HOME.getCode(),
				Analytics.getBrand(), appComponent.getConsolidation())
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BannerConsumer<>(homeView), new BannerErrorConsumer<>(homeView));

		this.addDisposable(disposable);
	}

	public void loadCouponSummary(String vin) {
		HomeView homeView;
		homeView = this.homeView;
		// Neither coupon consumer touches the loading indicator.
		Disposable disposable = this.mNetworkApiService
				.getCouponBenefitSummary("3", vin, appComponent.getConsolidation())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(
						new CouponSummaryConsumer<>(homeView), new CouponErrorConsumer<>(homeView));

		this.addDisposable(disposable);
	}

	public void loadVehicle(String vin) {
		HomeView homeView;
		homeView = this.homeView;
		homeView.showLoading();
		// A null vin throws NullPointerException before any request is made.
		if (vin == null) {
			throw new NullPointerException();
		}

		Disposable disposable = this.mNetworkApiService.getVehicle("3", vin, this.appComponent.getConsolidation()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new VehicleConsumer<>(homeView), new VehicleErrorConsumer<>(homeView));

		this.addDisposable(disposable);
	}
}
