/*
 * Submits the join form for a JoinView. The constructor injects the API service through the
 * application component. join shows progress, posts the given parameter map on the io scheduler
 * and delivers the result on the main thread to JoinSuccess or JoinError.
 */
package com.privalix.android.ui.join;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.g.ApiService;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public final class JoinPresenter extends BasePresenter<JoinView> {

    @Inject
    public ApiService mNetworkApiService;
    private JoinView view;

    public JoinPresenter(@NotNull JoinView memView, @NotNull Application applicationComponent) {
        super(memView);

        view = memView;

        MyRenaultApplication application = (MyRenaultApplication)applicationComponent;
        application.getApplicationComponent().inject(this);
    }

    /**
     * Unlike the other presenters here, this request carries only the caller's map; no stored
     * consolidation value is added.
     */
    public void join(@NotNull HashMap<String, String> param){
        view.showProgress();

        Disposable joinWebService = mNetworkApiService.join(param)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new JoinSuccess<>(view),
                        new JoinError<>(view)
                );
        addDisposable(joinWebService);
    }
}
