/*
 * Loads the available reservation dates and times for the schedule view. Each load method shows
 * the loading indicator and calls the injected ApiService on an IO thread. The response is
 * delivered on the main thread to a paired success and error consumer, which update the same view
 * and hide the indicator. Dates and times are separate requests, so both can be in flight at once,
 * and each consumer hides the shared indicator on its own.
 */
package com.privalix.android.ui.maintenance;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.g.ApiService;

import java.util.HashMap;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter that loads the available reservation dates and times.
 */
public final class ReserveSchedulePresenter extends BasePresenter<ReserveScheduleView> {

	public @Inject ApiService mNetworkApiService;

	private ReserveScheduleView mainView;

	public ReserveSchedulePresenter(ReserveScheduleView mainView, Application applicationComponent) {
		super(mainView);
		this.mainView = mainView;

		((MyRenaultApplication) applicationComponent).getApplicationComponent().inject(this);
	}

	public void loadReserveDates(HashMap<String, String> param) {
		ReserveScheduleView mView = mainView;
		// There is no null check, so a null view throws a NullPointerException here before any
		// request starts.
		mView.showLoading();

		Disposable disposable =
				mNetworkApiService.getReserveDateList(param)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new ReserveDateSuccessConsumer<>(mainView),
								new ReserveDateErrorConsumer<>(mainView)
						);
		addDisposable(disposable);
	}

	public void loadReserveTimes(HashMap<String, String> param) {
		ReserveScheduleView mView = mainView;
		mView.showLoading();

		Disposable disposable =
				mNetworkApiService.getReserveTimeList(param)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new ReserveTimeSuccessConsumer<>(mainView),
								new ReserveTimeErrorConsumer<>(mainView)
						);
		addDisposable(disposable);
	}
}
