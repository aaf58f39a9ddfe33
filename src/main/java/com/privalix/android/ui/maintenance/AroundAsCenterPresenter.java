/*
 * Loads the service centers near a location. loadAroundAsCenters shows the loading indicator and
 * requests the list through the injected ApiService on an IO thread. The response comes back on
 * the main thread to a success or error consumer, and both consumers update the same view. The
 * subscription is handed to the base presenter through addDisposable.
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
 * Presenter that loads the service centers around a location.
 */
public final class AroundAsCenterPresenter extends BasePresenter<AroundAsCenterView> {

	/**
	 * Set by the application component's inject call in the constructor, and null until that call
	 * runs.
	 */
	public @Inject ApiService mNetworkApiService;

	private AroundAsCenterView mainView;

	public AroundAsCenterPresenter(AroundAsCenterView mainView, Application applicationComponent) {
		super(mainView);
		this.mainView = mainView;

		((MyRenaultApplication) applicationComponent).getApplicationComponent().inject(this);
	}

	public void loadAroundAsCenters(HashMap<String, String> param) {
		AroundAsCenterView mView = mainView;
		// A null view skips the whole request, so neither consumer is created with a null view.
		if (mView != null) {
			mView.showLoading();
			Disposable disposable =
					mNetworkApiService.getAroundAsCenterList("1", param)
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(new AroundAsCenterSuccessConsumer<>(mainView),
									new AroundAsCenterErrorConsumer<>(mainView)
							);
			addDisposable(disposable);
		}
	}
}
