/*
 * Runs the checkDi request for an RmrkView. The constructor builds the preferences object and has
 * the application component inject the API service. checkDi then sends the key with the stored
 * consolidation value off the main thread. The outcome is routed to DiCheckSuccess or DiCheckError
 * on the main thread.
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

public final class DiCheckPresenter extends BasePresenter<RmrkView> {

    @Inject
    public ApiService mNetworkApiService;

    private RmrkView view;
    private AppPreferences settings;

    public DiCheckPresenter(@NotNull RmrkView memView, @NotNull Application applicationComponent) {
        super(memView);
        view = memView;
        settings = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
        MyRenaultApplication application = (MyRenaultApplication)applicationComponent;
        // Injection must finish here because checkDi dereferences mNetworkApiService; the
        // Application passed in must be the app's own application class, or the cast above throws.
        application.getApplicationComponent().inject(this);
    }

    public void checkDi(@NotNull String authKey){
        view.showProgress();

        Disposable checkDIService = mNetworkApiService.checkDi(authKey, settings.getConsolidation())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new DiCheckSuccess<>(view),
                        new DiCheckError<>(view)
                );
        addDisposable(checkDIService);
    }
}
