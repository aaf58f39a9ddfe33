/*
 * Drives the email check for an EmailCheckView. The constructor reads preferences and injects the
 * API service. checkEmail shows progress and sends the address with the stored consolidation value
 * on the io scheduler. The result comes back on the main thread to EmailCheckSuccess or
 * EmailCheckError.
 */
package com.privalix.android.ui.join;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;

import org.jetbrains.annotations.NotNull;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public final class EmailCheckPresenter extends BasePresenter<EmailCheckView> {

    @Inject
    public ApiService mNetworkApiService;
    private EmailCheckView view;
    private AppPreferences settings;

    public EmailCheckPresenter(@NotNull EmailCheckView memView, @NotNull Application applicationComponent) {
        super(memView);
        view = memView;
        settings = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
        MyRenaultApplication application = (MyRenaultApplication)applicationComponent;
        application.getApplicationComponent().inject(this);
    }

    public void checkEmail(@NotNull String email) {
        view.showProgress();

        Disposable checkEmailService = mNetworkApiService.checkEmail(email, settings.getConsolidation())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new EmailCheckSuccess<>(view),
                        new EmailCheckError<>(view)
                );

        // The subscription is handed to the base presenter, whose dispose() is what release()
        // calls.
        addDisposable(checkEmailService);
    }

    /**
     * Call this when the view goes away; it only forwards to the base presenter's dispose().
     */
    public void release() {
        dispose();
    }
}
