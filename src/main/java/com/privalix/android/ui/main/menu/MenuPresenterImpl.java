/*
 * Presenter for the menu screen that sends two requests through the injected ApiService. Each
 * request runs on the io scheduler and delivers its result on the Android main thread to the
 * consumer classes in this package. The constructor fills mNetworkApiService from the application
 * component, so neither request can work before construction finishes. submitUserAction shows
 * loading and relies on CommonDataConsumer or CommonErrorConsumer to hide it again.
 */
package com.privalix.android.ui.main.menu;

import io.reactivex.schedulers.Schedulers;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import javax.inject.Inject;

public final class MenuPresenterImpl extends BasePresenter<MenuView> {
    private MenuView view;

    @Inject
    public ApiService mNetworkApiService; //공용API
    private AppPreferences prefs;

    public MenuPresenterImpl(MenuView view, Application applicationComponent) {
        super(view);
        this.view = view;
        // Preferences are built from the application singleton's context, not from the Application
        // argument; both requests read their consolidation value from them.
        this.prefs = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
        ((MyRenaultApplication) applicationComponent).getApplicationComponent().inject(this);
    }

    public void loadInsuData(){
        MenuView view = this.view;
        // Results go to InsuDataConsumer and errors to ErrorConsumer, which shows server messages
        // as toasts; no loading indicator is shown for this call.
        mNetworkApiService.getAppJoinInsuList("1", prefs.getConsolidation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InsuDataConsumer(view), new ErrorConsumer(view));
    }

    /**
     * 사용자 액션 전송
     */
    public final void submitUserAction(String vin, String rdt_car, String action_code) {
        MenuView view = this.view;
        view.showLoading();

        HashMap<String, String> params = new HashMap<>();
        params.put("vin", vin);
        params.put("rdt_car", rdt_car);
        params.put("action_code", action_code);
        // The result description is always sent as an empty string.
        params.put("action_result_desc", "");
        params.put("consolidation", prefs.getConsolidation());

        Disposable disposable = mNetworkApiService
                .addMrUserActionForm(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonDataConsumer(view), new CommonErrorConsumer(view));
        Intrinsics.checkExpressionValueIsNotNull(disposable, "mrUserAction.subscribeOn…or -> it.hideLoading() })");
        addDisposable(disposable);
    }
}
