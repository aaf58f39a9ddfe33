/*
 * Sends a new password for a temporary-password login and routes the outcome to the view.
 * changePassword shows loading and builds the request fields from stored preferences. It runs the
 * call on the IO scheduler and delivers the result on the main thread to TempPassSuccessConsumer
 * or TempPassErrorConsumer, and both of them hide loading.
 */
package com.privalix.android.ui.login.tempPass;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import javax.inject.Inject;

public final class TempPassPresenterImpl extends BasePresenter<TempPassView> {

    private TempPassView tempPassView;

    @Inject
    public ApiService mNetworkApiService;

    /**
     * mNetworkApiService is assigned by the application component's injection at the end of the
     * constructor, so it is still null while super(tempPassView) runs.
     */
    public TempPassPresenterImpl(TempPassView tempPassView, Application applicationComponent) {
        super(tempPassView);
        this.tempPassView = tempPassView;
        ((MyRenaultApplication) applicationComponent).getApplicationComponent().inject(this);
    }

    public void changePassword(String newPass) {
        final TempPassView tempPassView = this.tempPassView;
        tempPassView.showLoading();
        final HashMap<String, String> map = new HashMap<>();
        // Preferences are created again on each call, so the temporary token and consolidation
        // values are read when the request is made.
        final AppPreferences appPreferences = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
        map.put("changePwd", newPass);
        map.put("token", appPreferences.getTempToken());
        map.put("consolidation", appPreferences.getConsolidation());
        // observeOn the main thread is needed because both consumers call into the view.
        Disposable disposable = mNetworkApiService.changePassword(map, "3")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        //Success case
                        new TempPassSuccessConsumer<>(tempPassView),
                        //Error case
                        new TempPassErrorConsumer<>(tempPassView)
                );
        // Keeps the returned subscription through the base presenter's addDisposable instead of
        // dropping it.
        addDisposable(disposable);
    }


}
