/*
 * Drives a two-step password change. checkPassword sends the current password to the account
 * check; when the answer's login code is "1", the token from that answer is stored as the temp
 * token in preferences and the view is told the check passed. changePassword then sends the new
 * password with the stored temp token, so it depends on a successful check made first. Both
 * requests run on the io scheduler, report on the main thread, are registered with addDisposable
 * and share one error path that hides loading and shows the server message.
 */
package com.privalix.android.ui.main.my;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.data.AccountCheckData;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.ui.utils.FormatUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * Change-password presenter: checks the current password on the server, then changes it with the token it gave.
 */
public final class ChangePwPresenter extends BasePresenter<ChangePwView> {
    private final ChangePwView view;
    private final AppPreferences prefs;
    /**
     * Filled by the application component at the end of the constructor, and null until inject
     * runs.
     */
    @Inject
    public ApiService mNetworkApiService;

    public ChangePwPresenter(ChangePwView view, Application application) {
        super(view);
        this.view = view;
        this.prefs = AppPreferences.factory.create(application);
        ((MyRenaultApplication) application).getApplicationComponent().inject(this);
    }

    public void checkPassword(String password) {
        view.showLoading();
        addDisposable(checkAccount(mNetworkApiService, prefs, password)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    view.hideLoading();
                    // Any login code other than "1", including null, counts as a wrong password
                    // and leaves the stored temp token unchanged.
                    boolean valid = "1".equals(result.getData().getLoginCode());
                    if (valid) {
                        prefs.setTempToken(result.getData().getToken());
                    }
                    view.showPasswordCheckResult(valid);
                }, this::showError));
    }

    /** The server check of the account password (goal "MU"), shared with WithdrawPresenter. */
    static Observable<AccountCheckData> checkAccount(ApiService api, AppPreferences prefs, String password) {
        // The same parameters go to the server for both the change-password and withdrawal checks.
        HashMap<String, String> param = new HashMap<>();
        param.put("password", password);
        param.put("goal", "MU");
        param.put("consolidation", prefs.getConsolidation());
        return api.checkAccount(param);
    }

    public void changePassword(String password) {
        view.showLoading();
        HashMap<String, String> param = new HashMap<>();
        param.put("changePwd", password);
        // Read when the request is built, so it is the token stored by the last successful check.
        param.put("token", prefs.getTempToken());
        param.put("consolidation", prefs.getConsolidation());
        addDisposable(mNetworkApiService.changePassword(param, "3")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    view.hideLoading();
                    // Any successful response counts as changed; its body is not read.
                    view.showPasswordChangeResult(true);
                }, this::showError));
    }

    private void showError(Throwable error) {
        view.hideLoading();
        // The callback returns Unit because it is a Kotlin function type called from Java.
        FormatUtils.companion.handleServerError(error, msg -> {
            view.showMessage(msg);
            return kotlin.Unit.INSTANCE;
        });
    }
}
