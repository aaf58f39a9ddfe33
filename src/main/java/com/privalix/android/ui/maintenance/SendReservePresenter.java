/*
 * Submits a maintenance reservation. sendReserve shows the loading indicator and sends the
 * parameters through the injected ApiService on an IO thread. On the main thread the response goes
 * to the success consumer, which calls onReserveSent, or to the error consumer, which shows the
 * server error. The subscription is added to the base presenter through addDisposable.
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

/**
 * Presenter that sends a maintenance reservation.
 */
public final class SendReservePresenter extends BasePresenter<SendReserveView> {

	public @Inject ApiService mNetworkApiService;

	private SendReserveView mainView;

	public SendReservePresenter(SendReserveView mainView, Application applicationComponent) {
		super(mainView);
		this.mainView = mainView;

		((MyRenaultApplication) applicationComponent).getApplicationComponent().inject(this);
	}

	public void sendReserve(HashMap<String, String> param) {
		SendReserveView mView = mainView;
		// There is no null check, so a null view throws here before the request is built.
		mView.showLoading();

		Disposable disposable =
				mNetworkApiService.sendReserve(param)
						.subscribeOn(io.reactivex.schedulers.Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new SendReserveSuccessConsumer<>(mainView),
								new SendReserveErrorConsumer<>(mainView)
						);
		addDisposable(disposable);
	}
}
