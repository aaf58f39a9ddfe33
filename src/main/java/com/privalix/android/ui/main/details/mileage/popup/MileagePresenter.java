/*
 * Sends a new mileage value for a vehicle through the injected ApiService, running the call on the
 * io scheduler and handling the result on the Android main thread. The view shows loading before
 * the request. MileageSuccessConsumer then hides it and dismisses the view, while
 * MileageErrorConsumer hides it and shows the error. The constructor injects networkApiService, so
 * requestMileageUpdate can be used only once construction has finished.
 */
package com.privalix.android.ui.main.details.mileage.popup;

import io.reactivex.schedulers.Schedulers;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.ui.main.error.ErrorView;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public final class MileagePresenter extends BasePresenter<ErrorView> {

    private AppPreferences appPreferences;


    @Inject
    public ApiService networkApiService;

    private ErrorView view;

    public MileagePresenter(ErrorView fragmentView, Application applicationComponent)
    {
        super(fragmentView);

        this.view = fragmentView;
        appPreferences = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());

        ((MyRenaultApplication) applicationComponent).getApplicationComponent().inject(this);
    }

    public void requestMileageUpdate(String vin, String mile) {
        ErrorView errorView = this.view;
        errorView.showLoading();

        // mile goes to the service as the caller's string, with no parsing or range check here.
        Disposable disposable = networkApiService.updateCarMileage("1", vin, mile, appPreferences.getConsolidation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MileageSuccessConsumer<>(errorView), new MileageErrorConsumer<>(errorView));

        addDisposable(disposable);
    }

}
