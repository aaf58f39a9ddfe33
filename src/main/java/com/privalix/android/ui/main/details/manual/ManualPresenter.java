/*
 * Drives the vehicle manual screen: it fetches a manual and posts a user action through the
 * injected ApiService, running each request on the io scheduler and delivering results on the
 * Android main thread. Both methods show the loading indicator first and hide it on success or
 * error. Each subscription is handed to the base presenter's addDisposable. The constructor runs
 * the application component's inject, and networkApiService stays null until then.
 */
package com.privalix.android.ui.main.details.manual;

import io.reactivex.schedulers.Schedulers;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.data.VehicleManual;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;

import java.util.HashMap;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class ManualPresenter extends BasePresenter<ManualView>
{
	private AppPreferences appPreferences;
	private ManualView view;

	@Inject
	public ApiService networkApiService;

	public ManualPresenter(ManualView fragmentView, Application applicationComponent)
	{
		super(fragmentView);

		this.view = fragmentView;
		appPreferences = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());

		((MyRenaultApplication) applicationComponent).getApplicationComponent().inject(this);
	}

	public void loadManual(String model, String modelCode)
	{
		view.showLoading();

		// The consolidation value is read from preferences on each call, so a change there applies
		// to the next request.
		Disposable disposable = networkApiService.getCarManual("1", model, modelCode, "N", appPreferences.getConsolidation())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						new Consumer<VehicleManual>() { @Override public final void accept(VehicleManual result) {
							view.showManual(result);
							// Loading is hidden only after the manual has been handed to the view.
							view.hideLoading();
						} },
						new Consumer<Throwable>() { @Override public final void accept(Throwable error) {
							// The error is not shown to the user here; the view only stops
							// loading.
							view.hideLoading();
						} }
				);

		addDisposable(disposable);
	}

	public final void sendManualAction(String vin, String rdt_car, String action_code) {

		ManualView manualView = this.view;
		manualView.showLoading();

		final HashMap<String, String> params = new HashMap<>();
		params.put("vin", vin);
		params.put("rdt_car", rdt_car);
		params.put("action_code", action_code);
		// action_result_desc is always sent, as an empty string.
		params.put("action_result_desc", "");
		params.put("consolidation", appPreferences.getConsolidation());

		Disposable disposable = networkApiService.addMrUserActionForm(params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ManualSuccessConsumer<>(manualView), new ManualErrorConsumer<>(manualView));
		addDisposable(disposable);
	}
}
