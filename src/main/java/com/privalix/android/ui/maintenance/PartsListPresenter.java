/*
 * Fetches the parts list for a PartsListView through the injected ApiService. The call runs on the
 * io scheduler, and on the main thread the result goes to PartsListSuccessConsumer or the error to
 * PartsListErrorConsumer.
 */
package com.privalix.android.ui.maintenance;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.g.ApiService;
import com.privalix.android.base.BasePresenter;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public final class PartsListPresenter extends BasePresenter<PartsListView> {

    public @Inject
    ApiService mNetworkApiService;

    /**
     * view being managed by this presenter
     */
    private PartsListView view;

    /**
     * The Application must be a MyRenaultApplication, or the cast throws. Injection here fills
     * mNetworkApiService before loadPartsList can use it.
     */
    public PartsListPresenter(@NotNull PartsListView mainView, @NotNull Application applicationComponent) {
        super(mainView);
        view = mainView;
        ((MyRenaultApplication) applicationComponent).getApplicationComponent().inject(this);
    }

    public void loadPartsList(HashMap<String, String> param) {
        PartsListView view = this.view;
        view.showLoading();

        // Each call starts a new request. Whichever consumer runs hides the loading indicator
        // shown above, and the subscription is handed to addDisposable.
        Disposable subscription =
        this.mNetworkApiService
                .getPartsList(param)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PartsListSuccessConsumer<Object>(view), new PartsListErrorConsumer<Object>(view));
        this.addDisposable(subscription);
    }
}
