package com.privalix.android.ui.sharer.popup;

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

    public AddSharerPresenterImpl(AddSharerView view, Application application) {
        super(view);
        this.view = view;
        userSession = AppPreferences.UserSessionFactory.getInstance(MyRenaultApplication.companion.getInstance().getAppContext());

        ((MyRenaultApplication) application).getAppComponent().inject(this);
    }

    public void sendShareRequest(String hPhon,
                                 String shareDriverId,
                                 String shareDriverName){
        if(view != null){
            view.showLoading();

            mNetworkApiService.insertShareDriver("1",
                    (new PasswordHasher()).hash(hPhon),
                    (new PasswordHasher()).hash(shareDriverId),
                    shareDriverName,
                    userSession.getConsolidation())
                    .m(new d.a.r.g.b_2())
                    .e(d.a.n.b.a.a())
                    .i(new ShareSuccessHandler(view), new ShareErrorHandler(view));

        }
    }
}
