/*
 * Submits the maintenance agreement. sendAgreement shows the loading indicator and posts the
 * parameters through the injected ApiService on an IO thread. On the main thread the response goes
 * to the success consumer, which calls onAgreementSent(1), or to the error consumer, which only
 * logs. The subscription is added to the base presenter through addDisposable.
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
 * Presenter that sends the maintenance agreement.
 */
public final class SendAgreementPresenter extends BasePresenter<MaintenanceView> {

	public @Inject ApiService mNetworkApiService;

	private MaintenanceView mainView;

	public SendAgreementPresenter(MaintenanceView maintenanceView, Application applicationComponent) {
		super(maintenanceView);
		this.mainView = maintenanceView;

		((MyRenaultApplication) applicationComponent).getApplicationComponent().inject(this);
	}

	public void sendAgreement(HashMap<String, String> param) {
		MaintenanceView mView = mainView;
		// The view is used without a null check, so a null view throws before the request is
		// built.
		mView.showLoading();

		Disposable disposable =
				mNetworkApiService.sendAgreement(param)
						.subscribeOn(io.reactivex.schedulers.Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new SendAgreementSuccessConsumer<>(mainView),
								new SendAgreementErrorConsumer<>(mainView)
						);
		addDisposable(disposable);
	}
}
