/*
 * Drives the maintenance list screen. Each load call shows the view's loading state, then issues
 * an ApiService request that carries the consolidation value from AppPreferences. The request runs
 * on the RxJava io scheduler, and the outcome arrives on the Android main thread at a success or
 * error consumer that updates the view. The ApiService field is filled by the Dagger component
 * while the constructor runs, so loads must not start before construction finishes. Each
 * subscription is handed to the base presenter through addDisposable.
 */
package com.privalix.android.ui.maintenance.list;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;

import kotlin.jvm.internal.Intrinsics;

import javax.inject.Inject;

public final class MaintenanceListPresenterImpl extends BasePresenter<MaintenanceListView> implements MaintenanceListPresenter {

    /**
     * Held here in addition to the reference passed to super; if it is null, both loaders do
     * nothing.
     */
    private MaintenanceListView view;

    /**
     * Supplies the consolidation argument that both requests send.
     */
    private AppPreferences component;

    /**
     * Set by the members injector through the component's inject call. It stays null until then,
     * and the loaders turn that into an uninitialized-property exception.
     */
    @Inject
    public ApiService networkApiService;

    public MaintenanceListPresenterImpl(MaintenanceListView maintenaceListView, Application applicationComponent) {
        super(maintenaceListView);
        Intrinsics.checkParameterIsNotNull(maintenaceListView, "maintenaceListView");
        Intrinsics.checkParameterIsNotNull(applicationComponent, "applicationComponent");
        this.view = maintenaceListView;
        // Preferences are built from the application singleton's context. The Application argument
        // is cast only to reach the Dagger component on the next line.
        this.component = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
        ((MyRenaultApplication) applicationComponent).getApplicationComponent().inject(this);
    }

    @Override
    public void loadEstimates(String vin) {

        Intrinsics.checkParameterIsNotNull(vin, "");

        MaintenanceListView view = this.view;
        if (view != null) {
            view.showLoading();
            ApiService maintenanceListService = this.networkApiService;
            // A missing injection fails with an exception that names the property, not with a
            // plain NullPointerException. The throw null only satisfies the compiler, because the
            // Intrinsics call always throws.
            if (maintenanceListService == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mNetworkApiService");
                throw null;
            }

            // The request runs on the io scheduler and results are observed on the main thread, so
            // both consumers may touch views directly.
            io.reactivex.disposables.Disposable disposable = maintenanceListService.getEstimateList(vin, component.getConsolidation())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new EstimateListConsumer<>(view), new EstimateListErrorConsumer<>(view));
           Intrinsics.checkExpressionValueIsNotNull(disposable, "maintenanceListService.s\u2026         }\n            })");
            addDisposable(disposable);
        }

    }

    @Override
    public void loadMaintenance(int year, String vin) {

        Intrinsics.checkParameterIsNotNull(vin, "");

        MaintenanceListView view = this.view;
        if (view != null) {
            view.showLoading();

            ApiService maintenanceListService = this.networkApiService;
            if (maintenanceListService == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mNetworkApiService");
                throw null;
            }
            // The literal "1" goes first, followed by year, vin and the consolidation value.
            io.reactivex.disposables.Disposable disposable = maintenanceListService.getRepairList("1", year, vin, component.getConsolidation())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new MaintenanceConsumer<>(view), new MaintenanceErrorConsumer<>(view));
           Intrinsics.checkExpressionValueIsNotNull(disposable, "maintenanceListService.s\u2026         }\n            })");
            // Like the estimate load, this passes the subscription to the base presenter rather
            // than keeping it here.
            addDisposable(disposable);
        }
    }
}
