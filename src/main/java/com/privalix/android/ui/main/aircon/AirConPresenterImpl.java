/*
 * Drives the HVAC schedule screen: it loads the schedule for a VIN, uploads an edited schedule
 * list, and after a successful upload posts a form built from the stored vehicle's data. Each
 * public method first calls showLoading on the view. It then runs its request on an RxJava IO
 * thread and hands the result to a small consumer class on the Android main thread. It registers
 * the subscription through BasePresenter.addDisposable. All six of those consumers call
 * hideLoading. networkApiService must be set by injection during construction; otherwise each
 * method throws UninitializedPropertyAccessException before any request.
 */
package com.privalix.android.ui.main.aircon;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.data.HvacScheduleData;
import com.privalix.android.data.VehiclesData;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;


import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

public final class AirConPresenterImpl extends BasePresenter<AirConView> {
	private AirConView view;
	@Inject
	public ApiService networkApiService;
	/**
	 * Built once in the constructor and read only by fetchSchedule for its consolidation value.
	 * updateSchedule and updateToken create their own AppPreferences instances instead.
	 */
	private AppPreferences userSession;

	public AirConPresenterImpl(AirConView myView, Application applicationComponent) {
		super(myView);
		this.view = myView;
		userSession = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
		((MyRenaultApplication) applicationComponent).getApplicationComponent().inject(this);
	}

	public void fetchSchedule(String vin) {
		Intrinsics.checkParameterIsNotNull(vin, "");
		AirConView airConView = this.view;
		airConView.showLoading();
		ApiService reactApiService = this.networkApiService;
		if (reactApiService != null) {
			// subscribeOn puts the network call on the IO scheduler, and observeOn moves delivery
			// back to the main thread, where the consumers can touch views. A failure reaches
			// ScheduleFetchErrorConsumer rather than being thrown to the caller.
			Disposable mDisposableOnCreate = reactApiService.getHvacSchedule(vin, this.userSession.getConsolidation()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ScheduleFetchConsumer<>(airConView), new ScheduleFetchErrorConsumer<>(airConView));
			Intrinsics.checkExpressionValueIsNotNull(mDisposableOnCreate, "getScheduleService.subsc\u2026      }\n                )");
			addDisposable(mDisposableOnCreate);
		}
		else {
			Intrinsics.throwUninitializedPropertyAccessException("mNetworkApiService");
			throw null;
		}
	}

	/**
	 * Uploads the full list. The VIN and consolidation come from stored preferences, not from a
	 * parameter, so the stored vehicle decides which car is updated. On success
	 * ChargeUpdateConsumer shows a message and then calls updateToken.
	 */
	public void updateSchedule(ArrayList<HvacScheduleData.Data> data) {
		Intrinsics.checkParameterIsNotNull(data, "data");
		AirConView airConView = this.view;
		airConView.showLoading();
		AppPreferences appPreferences = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
		ApiService reactApiService = this.networkApiService;
		if (reactApiService != null) {
			Disposable mDisposableOnCreate = reactApiService.updateHvacSchedule(data, appPreferences.getVin(), appPreferences.getConsolidation()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ChargeUpdateConsumer<>(airConView, this, data), new ChargeUpdateErrorConsumer<>(airConView));
			Intrinsics.checkExpressionValueIsNotNull(mDisposableOnCreate, "updateChargeService.subs\u2026      }\n                )");
			addDisposable(mDisposableOnCreate);
		}
		else {
			Intrinsics.throwUninitializedPropertyAccessException("mNetworkApiService");
			throw null;
		}
	}

	/**
	 * Builds a form from the stored vehicle's vin and car name, with action_code and
	 * action_result_desc blank and the consolidation value added. If no vehicle data is stored, a
	 * null-pointer exception is thrown before any request, after loading was already shown.
	 */
	public final void updateToken() {
		AirConView airConView = this.view;
		airConView.showLoading();
		HashMap<String, String> hashMap = new HashMap<>();
		AppPreferences appPreferences = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
		VehiclesData.Data vehiclesData = appPreferences.getVehiclesData();
		if (vehiclesData != null) {
			hashMap.put("vin", vehiclesData.getVin());
			// Vehicle data is read a second time and null-checked again before the car name is
			// taken.
			VehiclesData.Data vehiclesData2 = appPreferences.getVehiclesData();
			if (vehiclesData2 != null) {
				hashMap.put("rdt_car", vehiclesData2.getCarName());
				hashMap.put("action_code", "");
				hashMap.put("action_result_desc", "");
				String consolidation = appPreferences.getConsolidation();
				hashMap.put("consolidation", consolidation);
				ApiService reactApiService = this.networkApiService;
				if (reactApiService != null) {
					Disposable mDisposableOnCreate = reactApiService.addMrUserActionForm(hashMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TokenUpdateConsumer<>(airConView), new TokenUpdateErrorConsumer<>(airConView));
					Intrinsics.checkExpressionValueIsNotNull(mDisposableOnCreate, "updateTokenService.subsc\u2026or -> it.hideLoading() })");
					addDisposable(mDisposableOnCreate);
				}
				else {
					Intrinsics.throwUninitializedPropertyAccessException("mNetworkApiService");
					throw null;
				}
			} else {
				Intrinsics.throwNpe();
				throw null;
			}
		} else {
			Intrinsics.throwNpe();
			throw null;
		}
	}
}
