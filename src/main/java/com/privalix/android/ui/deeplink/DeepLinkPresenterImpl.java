package com.privalix.android.ui.deeplink;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;

import javax.inject.Inject;

/**
 * The type Deep link presenter.
 */
public final class DeepLinkPresenterImpl extends BasePresenter<DeepLinkView> {

    /**
     * The network api service.
     */
    @Inject
    public ApiService mNetworkApiService;

    /**
     * The Deep link view.
     */
    private final DeepLinkView deepLinkView;

    private AppPreferences appPrefs;

    /**
     * Instantiates a new Deep link presenter.
     *
     * @param deepLinkView           the deep link view
     * @param applicationComponent   the application
     */
    public DeepLinkPresenterImpl(DeepLinkView deepLinkView, Application applicationComponent) {
        // The view is given to the base presenter and also kept here for the fetch callbacks.
        super(deepLinkView);
        this.deepLinkView = deepLinkView;
        // Preferences come from the application context, so they do not hold this presenter's
        // view.
        this.appPrefs = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
        ((MyRenaultApplication) applicationComponent).getApplicationComponent().inject(this);
    }

    /**
     * Fetch vehicle.
     *
     * @param vin the vin
     */
    public void fetchVehicle(String vin) {
        // With a null view, no request is made and nothing navigates.
        if (deepLinkView != null) {
            deepLinkView.showLoading();
            // The request runs on the io scheduler and delivers on the main thread, where the
            // consumers update the view.
            io.reactivex.disposables.Disposable getVehicleSubscription = mNetworkApiService.getVehicle("3", vin, appPrefs.getConsolidation())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new VehiclesSuccessConsumer<>(deepLinkView),
                            new VehiclesErrorConsumer<>(deepLinkView));

            // The subscription is handed to the base presenter, which keeps it with its other
            // disposables.
            addDisposable(getVehicleSubscription);
        }
    }
}
