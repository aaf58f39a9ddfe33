/*
 * Loads one repair record for the detail screen. loadDetail shows loading and sends the three keys
 * plus the stored consolidation value to ApiService on the io scheduler. It then delivers the
 * result on the main thread to DetailSuccessConsumer or DetailErrorConsumer. The ApiService is
 * injected by Dagger during construction, and the subscription goes to the base presenter through
 * addDisposable.
 */
package com.privalix.android.ui.maintenance.list.detail;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;

import kotlin.jvm.internal.Intrinsics;

import javax.inject.Inject;

public final class MaintenanceDetailPresenterImpl extends BasePresenter<MaintenanceDetailView> {

    private final MaintenanceDetailView view;

    /**
     * Source of the consolidation value sent with the request.
     */
    private AppPreferences component;

    @Inject
    public ApiService networkApiService;

    public MaintenanceDetailPresenterImpl(MaintenanceDetailView maintenaceDetailView, Application applicationComponent) {
        super(maintenaceDetailView);
        Intrinsics.checkParameterIsNotNull(maintenaceDetailView, "maintenaceDetailView");
        Intrinsics.checkParameterIsNotNull(applicationComponent, "applicationComponent");
        this.view = maintenaceDetailView;
        // Built from the application singleton's context. The Application argument is used only to
        // reach the Dagger component, whose inject call fills networkApiService before the
        // constructor returns.
        this.component = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
        ((MyRenaultApplication) applicationComponent).getApplicationComponent().inject(this);
    }

    public void loadDetail(String dService, String iSeq, String iVehicMagic) {

        Intrinsics.checkParameterIsNotNull(dService, "dService");
        Intrinsics.checkParameterIsNotNull(iSeq, "iSeq");
        Intrinsics.checkParameterIsNotNull(iVehicMagic, "iVehicMagic");

        MaintenanceDetailView view = this.view;
        // The constructor rejects a null view and the field is final, so this check always passes.
        if (view != null) {
            view.showLoading();
            ApiService maintenanceListService = this.networkApiService;
            // Fails with a named uninitialized-property exception if injection did not happen. The
            // throw null only satisfies the compiler.
            if (maintenanceListService == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mNetworkApiService");
                throw null;
            }
            // The literal "1" leads the arguments, followed by the three keys exactly as taken
            // from the intent extras and the consolidation value.
            io.reactivex.disposables.Disposable disposable = maintenanceListService.getMaintenanceRepairDetail("1", dService, iSeq, iVehicMagic, component.getConsolidation())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new DetailSuccessConsumer<>(view), new DetailErrorConsumer<>(view));
           Intrinsics.checkExpressionValueIsNotNull(disposable, "maintenanceListService.s\u2026      }\n                )");
            addDisposable(disposable);
        }

    }
}
