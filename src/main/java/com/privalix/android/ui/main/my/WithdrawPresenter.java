/*
 * Drives account withdrawal in two steps. checkPassword reuses ChangePwPresenter.checkAccount and
 * passes the view whether the login code was "1", together with the returned token, or null when
 * it was not; it does not store the token. requestWithdraw sends the temp token read from
 * preferences with the reason, so that token must be stored there before it is called. Both
 * requests run on the io scheduler, report on the main thread and share one error path.
 */
package com.privalix.android.ui.main.my;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.ui.utils.FormatUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * Withdrawal presenter: checks the password (which gives a token), then sends the secession with the reason.
 */
public final class WithdrawPresenter extends BasePresenter<WithdrawView> {
    private final WithdrawView view;
    private final AppPreferences prefs;
    @Inject
    public ApiService mNetworkApiService;

    public WithdrawPresenter(WithdrawView view, Application application) {
        super(view);
        this.view = view;
        this.prefs = AppPreferences.factory.create(application);
        ((MyRenaultApplication) application).getApplicationComponent().inject(this);
    }

    public void checkPassword(String password) {
        view.showProgress();
        addDisposable(ChangePwPresenter.checkAccount(mNetworkApiService, prefs, password)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    view.hideProgress();
                    boolean valid = "1".equals(result.getData().getLoginCode());
                    // The token is handed over only for a valid check; preferences are not written
                    // here.
                    view.showWithdrawCheckResult(valid, valid ? result.getData().getToken() : null);
                }, this::showError));
    }

    public void requestWithdraw(String reason) {
        view.showProgress();
        HashMap<String, String> param = new HashMap<>();
        param.put("token", prefs.getTempToken());
        param.put("reason", reason);
        param.put("consolidation", prefs.getConsolidation());
        addDisposable(mNetworkApiService.secession(param)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    view.hideProgress();
                    // Any successful response counts as withdrawn; its body is not read.
                    view.onWithdrawSuccess();
                }, this::showError));
    }

    private void showError(Throwable error) {
        // Progress is hidden before the message, so a failed request does not leave it on screen.
        view.hideProgress();
        FormatUtils.companion.handleServerError(error, msg -> {
            view.showMessage(msg);
            return kotlin.Unit.INSTANCE;
        });
    }
}
