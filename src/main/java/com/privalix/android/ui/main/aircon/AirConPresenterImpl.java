package com.privalix.android.ui.main.aircon;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.data.HvacScheduleData;
import com.privalix.android.data.VehiclesData;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;

import f.k.b.f_2;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

public final class AirConPresenterImpl extends BasePresenter<AirConView> {
	private AirConView view;
	@Inject
	public ApiService networkApiService;
	private AppPreferences userSession;

	public AirConPresenterImpl(AirConView myView, Application applicationComponent) {
		super(myView);
		this.view = myView;
		userSession = AppPreferences.factory.getInstance(MyRenaultApplication.Companion.getInstance().getContext());
		((MyRenaultApplication) applicationComponent).getAppComponent().inject(this);
	}

	public void fetchSchedule(String vin) {
		f_2.c(vin, "");
		AirConView airConView = this.view;
		airConView.showLoading();
		ApiService reactApiService = this.networkApiService;
		if (reactApiService != null) {
			d.a.o.b_2 mDisposableOnCreate = reactApiService.getHvacSchedule(vin, this.userSession.getConsolidation()).m(new d.a.r.g.b_2()).e(d.a.n.b.a.a()).i(new ScheduleFetchConsumer<>(airConView), new ScheduleFetchErrorConsumer<>(airConView));
			f_2.b(mDisposableOnCreate, "getScheduleService.subsc\u2026      }\n                )");
			addDisposable(mDisposableOnCreate);
		}
		else {
			f_2.j("mNetworkApiService");
			throw null;
		}
	}

	public void updateSchedule(ArrayList<HvacScheduleData.Data> data) {
		f_2.c(data, "data");
		AirConView airConView = this.view;
		airConView.showLoading();
		AppPreferences appPreferences = AppPreferences.factory.getInstance(MyRenaultApplication.Companion.getInstance().getContext());
		ApiService reactApiService = this.networkApiService;
		if (reactApiService != null) {
			d.a.o.b_2 mDisposableOnCreate = reactApiService.updateHvacSchedule(data, appPreferences.getVin(), appPreferences.getConsolidation()).m(new d.a.r.g.b_2()).e(d.a.n.b.a.a()).i(new ChargeUpdateConsumer<>(airConView, this, data), new ChargeUpdateErrorConsumer<>(airConView));
			f_2.b(mDisposableOnCreate, "updateChargeService.subs\u2026      }\n                )");
			addDisposable(mDisposableOnCreate);
		}
		else {
			f_2.j("mNetworkApiService");
			throw null;
		}
	}

	public final void updateToken() {
		AirConView airConView = this.view;
		airConView.showLoading();
		HashMap<String, String> hashMap = new HashMap<>();
		AppPreferences appPreferences = AppPreferences.factory.getInstance(MyRenaultApplication.Companion.getInstance().getContext());
		VehiclesData.Data vehiclesData = appPreferences.getVehiclesData();
		if (vehiclesData != null) {
			hashMap.put("", vehiclesData.getVin());
			VehiclesData.Data vehiclesData2 = appPreferences.getVehiclesData();
			if (vehiclesData2 != null) {
				hashMap.put("", vehiclesData2.getCarName());
				hashMap.put("action_code", "");
				hashMap.put("action_result_desc", "");
				String consolidation = appPreferences.getConsolidation();
				hashMap.put("consolidation", consolidation);
				ApiService reactApiService = this.networkApiService;
				if (reactApiService != null) {
					d.a.o.b_2 mDisposableOnCreate = reactApiService.addMrUserActionForm(hashMap).m(new d.a.r.g.b_2()).e(d.a.n.b.a.a()).i(new TokenUpdateConsumer<>(airConView), new TokenUpdateErrorConsumer<>(airConView));
					f_2.b(mDisposableOnCreate, "updateTokenService.subsc\u2026or -> it.hideLoading() })");
					addDisposable(mDisposableOnCreate);
				}
				else {
					f_2.j("mNetworkApiService");
					throw null;
				}
			} else {
				f_2.g();
				throw null;
			}
		} else {
			f_2.g();
			throw null;
		}
	}
}
