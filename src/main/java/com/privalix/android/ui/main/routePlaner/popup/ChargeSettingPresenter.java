/*
 * Presenter for the charge-setting popup that sends three network requests through the injected
 * ApiService: stations, battery status and charging points. Each request follows the same path:
 * show the view's loading state, run the call on the io scheduler, deliver results on the Android
 * main thread, and route success and failure to small consumer classes that call back into the
 * view. Each subscription is registered with BasePresenter through addDisposable. Each request
 * also carries the consolidation value read from AppPreferences.
 */
package com.privalix.android.ui.main.routePlaner.popup;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.data.BatteryData;
import com.privalix.android.data.RpPositionData;
import com.privalix.android.data.RpStationData;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.ui.utils.FormatUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChargeSettingPresenter extends BasePresenter<ChargeSettingView> {
    /**
     * Filled by the inject call in the constructor. If it is still null when a request starts, the
     * load method throws instead of sending anything.
     */
    @Inject
    public ApiService networkApiService;
    private final AppPreferences repository;
    private ChargeSettingView view;

    public ChargeSettingPresenter(ChargeSettingView chargeSettingView, Application application) {
        super(chargeSettingView);
        Intrinsics.checkParameterIsNotNull(chargeSettingView, "chargeSettingView");
        Intrinsics.checkParameterIsNotNull(application, "applicationComponent");
        this.view = chargeSettingView;
        // Preferences come from the application singleton's context, not from the application
        // argument. That argument is only cast to MyRenaultApplication for injection, so any other
        // Application type throws ClassCastException.
        this.repository = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
        ((MyRenaultApplication) application).getApplicationComponent().inject(this);
    }

    /**
     * Requests stations for the given positions and battery type. Results arrive on the main
     * thread through StationsSuccessConsumer or StationsErrorConsumer.
     */
    public void loadStations(ArrayList<String> positionList, String batteryType) {
        Intrinsics.checkParameterIsNotNull(positionList, "positionList");
        Intrinsics.checkParameterIsNotNull(batteryType, "batteryType");
        // With no view attached, the method returns without showing loading or sending a request.
        if (this.view != null) {
            this.view.showLoading();
            if (this.networkApiService != null) {
                Disposable disposable = this.networkApiService.getAppStations("1", positionList, batteryType, this.repository.getConsolidation()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new StationsSuccessConsumer<>(this.view), new StationsErrorConsumer<>(this.view));
                Intrinsics.checkExpressionValueIsNotNull(disposable, "rpStation.subscribeOn(Io\u2026      }\n                )");
                addDisposable(disposable);
                return;
            }
            // Reached only when injection left the service null. The call throws, and throw null
            // just marks the branch as ending.
            Intrinsics.throwUninitializedPropertyAccessException("mNetworkApiService");
            throw null;
        }
    }

    /**
     * Passes the station list to showStations under the key "stations", with null in the position
     * slot. It does not call hideLoading itself.
     */
    static final class StationsSuccessConsumer<T> implements Consumer<RpStationData> {
        final ChargeSettingView view;

        StationsSuccessConsumer(ChargeSettingView chargeSettingView) {
            this.view = chargeSettingView;
        }

        @Override
        public final void accept(RpStationData response) {
            this.view.showStations("stations", null, response.getData());
        }
    }

    /**
     * Turns a station request failure into a user message. handleServerError receives the
     * throwable and a callback that forwards a message string to showError, and hideLoading runs
     * after the helper returns.
     */
    static final class StationsErrorConsumer<T> implements Consumer<Throwable> {
        final ChargeSettingView view;

        StationsErrorConsumer(ChargeSettingView chargeSettingView) {
            this.view = chargeSettingView;
        }

        @Override
        public final void accept(Throwable error) {
            FormatUtils.FormatUtilsCompanion companion = FormatUtils.companion;
            Intrinsics.checkExpressionValueIsNotNull(error, "error");
            // Forwards the server's error message to the view
            final class ErrorMessageCallback extends Lambda<Unit> implements Function1<String, Unit> {
                ErrorMessageCallback() {
                    super(1);
                }

                @Override
                public Unit invoke(String msg) {
                    onMessage(msg);
                    return Unit.INSTANCE;
                }

                /**
                 * Rejects a null message before showing it. The view is reached through the
                 * enclosing StationsErrorConsumer instance.
                 */
                public final void onMessage(String msg) {
                    Intrinsics.checkParameterIsNotNull(msg, "msg");
                    StationsErrorConsumer.this.view.showError(msg);
                }
            }
            companion.handleServerError(error, new ErrorMessageCallback());
            this.view.hideLoading();
        }
    }

    /**
     * Fetches battery status for the given vin. SeekBarInitRunnable calls it after the seek bars
     * are positioned.
     */
    public void loadBatteryStatus(String vin) {
        Intrinsics.checkParameterIsNotNull(vin, "vin");
        this.view.showLoading();
        if (this.networkApiService != null) {
            Disposable disposable = this.networkApiService.getBatteryStatus("3", vin, this.repository.getConsolidation()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BatterySuccessConsumer<>(this.view), new BatteryErrorConsumer<>(this.view));
            Intrinsics.checkExpressionValueIsNotNull(disposable, "batteryStatusService.sub\u2026          }\n            )");
            addDisposable(disposable);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mNetworkApiService");
        throw null;
    }

    static final class BatterySuccessConsumer<T> implements Consumer<BatteryData> {
        final ChargeSettingView view;

        BatterySuccessConsumer(ChargeSettingView chargeSettingView) {
            this.view = chargeSettingView;
        }

        @Override
        public final void accept(BatteryData response) {
            // Loading is hidden before the status data is handed to the view.
            this.view.hideLoading();
            this.view.showBatteryStatus(response.getData());
        }
    }

    /**
     * On battery status failure, only the loading indicator is hidden and no error message reaches
     * the view.
     */
    static final class BatteryErrorConsumer<T> implements Consumer<Throwable> {
        final ChargeSettingView view;

        BatteryErrorConsumer(ChargeSettingView chargeSettingView) {
            this.view = chargeSettingView;
        }

        @Override
        public final void accept(Throwable error) {
            this.view.hideLoading();
        }
    }

    /**
     * Posts the positions with the four string settings and the count, and receives charging
     * points. Like loadStations, it does nothing when no view is attached.
     */
    public void loadChargingPoints(ArrayList<String> positionList, String fullBatteryAbleDistance, String currentAbleDistance, String hopeBattery, String chargeDuringTime, int count) {
        Intrinsics.checkParameterIsNotNull(positionList, "positionList");
        Intrinsics.checkParameterIsNotNull(fullBatteryAbleDistance, "fullBatteryAbleDistance");
        Intrinsics.checkParameterIsNotNull(currentAbleDistance, "currentAbleDistance");
        Intrinsics.checkParameterIsNotNull(hopeBattery, "hopeBattery");
        Intrinsics.checkParameterIsNotNull(chargeDuringTime, "chargeDuringTime");
        if (this.view != null) {
            this.view.showLoading();
            if (this.networkApiService != null) {
                Disposable disposable = this.networkApiService.postAppPosition("1", positionList, fullBatteryAbleDistance, currentAbleDistance, hopeBattery, chargeDuringTime, count, this.repository.getConsolidation()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PositionSuccessConsumer<>(this.view), new PositionErrorConsumer<>(this.view));
                Intrinsics.checkExpressionValueIsNotNull(disposable, "rpPoint.subscribeOn(IoSc\u2026      }\n                )");
                addDisposable(disposable);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mNetworkApiService");
            throw null;
        }
    }

    static final class PositionSuccessConsumer<T> implements Consumer<RpPositionData> {
        final ChargeSettingView view;

        PositionSuccessConsumer(ChargeSettingView chargeSettingView) {
            this.view = chargeSettingView;
        }

        @Override
        public final void accept(RpPositionData response) {
            // Reuses showStations with the key "positions", the full response and an empty station
            // list. Both result kinds therefore go through one view method, told apart by its
            // first argument.
            this.view.showStations("positions", response, new ArrayList<RpStationData.Data>());
        }
    }

    /**
     * Same error path as StationsErrorConsumer: a server message goes to showError, then loading
     * is hidden.
     */
    static final class PositionErrorConsumer<T> implements Consumer<Throwable> {
        final ChargeSettingView view;

        PositionErrorConsumer(ChargeSettingView chargeSettingView) {
            this.view = chargeSettingView;
        }

        @Override
        public final void accept(Throwable error) {
            FormatUtils.FormatUtilsCompanion companion = FormatUtils.companion;
            Intrinsics.checkExpressionValueIsNotNull(error, "error");
            // Forwards the server's error message to the view
            final class ErrorMessageCallback extends Lambda<Unit> implements Function1<String, Unit> {
                ErrorMessageCallback() {
                    super(1);
                }

                @Override
                public Unit invoke(String msg) {
                    onMessage(msg);
                    return Unit.INSTANCE;
                }

                public final void onMessage(String msg) {
                    Intrinsics.checkParameterIsNotNull(msg, "msg");
                    PositionErrorConsumer.this.view.showError(msg);
                }
            }
            // The callback's onMessage throws if handed a null message.
            companion.handleServerError(error, new ErrorMessageCallback());
            this.view.hideLoading();
        }
    }
}
