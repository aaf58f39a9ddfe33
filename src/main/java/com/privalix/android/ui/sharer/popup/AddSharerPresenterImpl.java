/*
 * Sends a request to register another driver for sharing and reports the outcome to an
 * AddSharerView. The constructor loads the user's preferences and gets mNetworkApiService filled,
 * so sendShareRequest works only on a fully built presenter. ShareSuccessHandler or
 * ShareErrorHandler takes the call's result, and each hides the loading indicator again.
 */
package com.privalix.android.ui.sharer.popup;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.prefs.PasswordHasher;

import javax.inject.Inject;

public final class AddSharerPresenterImpl extends BasePresenter<AddSharerView> {

    private AddSharerView view;
    private AppPreferences userSession;
    @Inject
    public ApiService mNetworkApiService;

    /**
     * The application passed in must be the app's own application subclass, whose component
     * injects mNetworkApiService; any other Application makes the cast throw ClassCastException.
     */
    public AddSharerPresenterImpl(AddSharerView view, Application application) {
        super(view);
        this.view = view;
        userSession = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());

        ((MyRenaultApplication) application).getApplicationComponent().inject(this);
    }

    public void sendShareRequest(String hPhon,
                                 String shareDriverId,
                                 String shareDriverName){
        if(view != null){
            view.showLoading();

            // The phone number and driver id are hashed before sending, and results are observed
            // on the main thread so the handlers may touch the view.
            mNetworkApiService.insertShareDriver("1",
                    (new PasswordHasher()).hash(hPhon),
                    (new PasswordHasher()).hash(shareDriverId),
                    shareDriverName,
                    userSession.getConsolidation())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ShareSuccessHandler(view), new ShareErrorHandler(view));

        }
    }
}
