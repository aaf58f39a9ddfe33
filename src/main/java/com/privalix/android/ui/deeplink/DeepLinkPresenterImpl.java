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
        super(deepLinkView);
        this.deepLinkView = deepLinkView;
        this.appPrefs = AppPreferences.Companion.create(MyRenaultApplication.Companion.get().getAppContext());
        ((MyRenaultApplication) applicationComponent).getAppComponent().inject(this);
    }

    /**
     * Fetch vehicle.
     *
     * @param vin the vin
     */
    public void fetchVehicle(String vin) {
        if (deepLinkView != null) {
            deepLinkView.showLoading();
            d.a.o.b_2 getVehicleSubscription = mNetworkApiService.getVehicle("3", vin, appPrefs.getConsolidation())
                    .m(new d.a.r.g.b_2())
                    .e(d.a.n.b.a.a())
                    .i(new VehiclesSuccessConsumer<>(deepLinkView),
                            new VehiclesErrorConsumer<>(deepLinkView));

            addSubscription(getVehicleSubscription);
        }
    }
}
