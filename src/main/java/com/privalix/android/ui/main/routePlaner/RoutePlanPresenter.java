/*
 * Drives the route-planner screen through its view. Each request method shows progress, sends one
 * call through the injected API service on the io scheduler and delivers the outcome on the
 * Android main thread to a small consumer class that updates the view. Every request carries the
 * consolidation value from preferences. Car location takes two paths: requestMyCar hands its
 * result to CarSuccessHandler, which after a refresh request starts the long poll bounded by
 * longPolls, while fetchMyCar passes its result to caller callbacks.
 */
package com.privalix.android.ui.main.routePlaner;

import android.app.Application;
import android.util.Log;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.data.RemoteMyCarData;
import com.privalix.android.data.SDestinationsMyCar;
import com.privalix.android.data.VehiclesData;
import com.privalix.android.logging.Logger;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;

import kotlin.collections.MapsKt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RoutePlanPresenter extends BasePresenter<RoutePlanerView> {

    /**
     * This field is filled by the inject call at the end of the constructor, not by super, so it
     * is still null while BasePresenter's constructor runs.
     */
    @Inject
    public ApiService mNetworkApiService;
    private RoutePlanerView routeView;
    /**
     * Preferences read once at construction. Its consolidation value goes into each request except
     * the car-location maps of requestMyCar and fetchMyCar, which read fresh AppPreferences
     * instances.
     */
    private AppPreferences vehicleInfo;
    /** the car-location polls made since the last refresh request: one each 2 s, 30 at most */
    private int longPolls;

    public RoutePlanPresenter(@org.jetbrains.annotations.NotNull RoutePlanerView routeView,
                              @org.jetbrains.annotations.NotNull Application applicationComponent) {
        super(routeView);
        this.routeView = routeView;
        // After this, the Application argument is cast to the app's own application class to
        // inject mNetworkApiService, so any other Application type fails with ClassCastException.
        vehicleInfo = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
        ((MyRenaultApplication) applicationComponent).getApplicationComponent().inject(this);
    }

    // Lets the success handler start long polling through the private method.
    public static final void startLongPoll(RoutePlanPresenter presenter, String callbackKey) {
        // CarSuccessHandler calls this, and each call counts one poll against the limit of 30,
        // even the call that stops.
        presenter.subscribeLongPoll(callbackKey);
    }

    /**
     * Looks up the car's location. With refreshLocation true, the server is asked to refresh it
     * and CarSuccessHandler then long-polls; otherwise the view shows the returned coordinates.
     */
    public void requestMyCar(boolean refreshLocation) {

        routeView.showProgress();

        HashMap<String, String> map = new HashMap<>();

        AppPreferences appPreferences = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
        String refreshStr = refreshLocation ? "Y" : "N";
        // The count resets on every call, so each refresh gets a fresh budget of 30 polls; a loop
        // still running from an earlier call shares this counter.
        longPolls = 0;
        Logger.INSTANCE.logError("refreshStr : " + refreshStr);
        map.put("vin", appPreferences.getVin());
        map.put("refreshLocation", refreshStr);
        map.put("consolidation", appPreferences.getConsolidation());


        final AppPreferences applicationComponent = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
        // Stored vehicle data is required. If either read returns null, a NullPointerException is
        // thrown after showProgress but before the action record or the location request is sent.
        VehiclesData.Data data = applicationComponent.getVehiclesData();
        if (data == null) {
            throw new NullPointerException();
        }
        String vin = data.getVin();
        VehiclesData.Data data1 = applicationComponent.getVehiclesData();
        if (data1 == null) {
            throw new NullPointerException();
        }
        // Records an action with code RF_5 and an empty description before the location request;
        // that call shows progress again and runs as its own request.
        sendCarAction(vin, data1.getCarName(), "RF_5", "");

        // The success handler receives refreshLocation and chooses between long polling and
        // showing coordinates; errors end in a fixed not-found message.
        addDisposable(mNetworkApiService.findRemoteMyCar(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSuccessHandler<>(routeView, this, refreshLocation),
                        new CarErrorHandler<>(routeView)));

    }

    /**
     * Sends the same location request with refreshLocation fixed at N and no action record. The
     * result or error reaches the caller's callbacks after progress is hidden, and no long poll
     * starts.
     */
    public void fetchMyCar(@org.jetbrains.annotations.NotNull Function1<? super RemoteMyCarData, Unit> successCallback, @org.jetbrains.annotations.NotNull Function1<? super Throwable, Unit> errorCallback) {
        routeView.showProgress();

        HashMap<String, String> map = new HashMap<>();

        final AppPreferences applicationComponent = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
        map.put("vin", applicationComponent.getVin());
        map.put("refreshLocation", "N");
        map.put("consolidation", applicationComponent.getConsolidation());

        addDisposable(mNetworkApiService.findRemoteMyCar(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarResultCallback<>(routeView, this, successCallback, errorCallback),
                        new CarErrorCallback<>(routeView, this, successCallback, errorCallback))
        );
    }

    // Long-polls the SRP service with the notification id of a refresh request.
    private void subscribeLongPoll(String callbackKey) {
        // The post-increment means the call that finds the count at 30 stops, so at most 30 polls
        // go out: calls 1 to 30 see 0 to 29 and poll, and call 31 sees 30, hides loading and
        // returns.
        if (longPolls++ >= 30) {
            routeView.hideLoading();
            return;
        }

        // After the increment, the first poll (count 1) subscribes at once and each later poll
        // waits 2 s. The result goes to SrpLongPollConsumer with the same key; errors go to
        // RoutePlanErrorLogHandler.
        addDisposable(mNetworkApiService.pollSrpLongPoll(callbackKey, vehicleInfo.getConsolidation())
                .subscribeOn(Schedulers.io())
                .delaySubscription(longPolls > 1 ? 2 : 0, java.util.concurrent.TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SrpLongPollConsumer<>(routeView, this, callbackKey),
                        new RoutePlanErrorLogHandler<>(routeView)));

    }

    /**
     * Requests stations for the given positions and battery type; RpStationSuccess shows the
     * result both as the station list and as the start station.
     */
    public void fetchRpStation(@org.jetbrains.annotations.NotNull ArrayList<String> positionList, @org.jetbrains.annotations.NotNull String batteryType) {

        // Each fetch method from here on skips the whole request, including showProgress, when
        // routeView is null.
        if (routeView != null) {
            routeView.showProgress();

            addDisposable(mNetworkApiService.getAppStations("1", positionList, batteryType, vehicleInfo.getConsolidation())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RpStationSuccess<>(routeView),
                            new RpStationError<>(routeView)));
        }
    }

    /**
     * Requests service centers near a point for the car model and srvGubun; the API takes lon
     * before lat.
     */
    public void fetchAroundAsCenter(@org.jetbrains.annotations.NotNull String carModel, @org.jetbrains.annotations.NotNull String srvGubun, @org.jetbrains.annotations.NotNull String lon, @org.jetbrains.annotations.NotNull String lat) {
        if (routeView != null) {
            routeView.showProgress();

            addDisposable(mNetworkApiService.getServiceNearListByRegion("1", carModel, srvGubun, lon, lat, vehicleInfo.getConsolidation())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AroundSuccess<>(routeView),
                            new AroundError<>(routeView)));
        }
    }

    /**
     * Requests charger stations of chargerType around the point within range; RpRouteSuccess shows
     * the result as both end station and nearby stations.
     */
    public void fetchChargerResult(@org.jetbrains.annotations.NotNull String chargerType, int searchType, double latitude, double longitude, int range) {
        if (routeView != null) {
            routeView.showProgress();

            addDisposable(mNetworkApiService.getChargeStationList("1", chargerType, searchType, latitude, longitude, range, vehicleInfo.getConsolidation())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RpRouteSuccess<>(routeView),
                            new RpRouteError<>(routeView)));
        }
    }

    /**
     * positionList must begin with the start latitude and longitude as numeric strings, because
     * RpPositionSuccess parses entries 0 and 1 to draw the route line.
     */
    public void fetchRoutePoint(@org.jetbrains.annotations.NotNull ArrayList<String> positionList, @org.jetbrains.annotations.NotNull String fullBatteryAbleDistance, @org.jetbrains.annotations.NotNull String currentAbleDistance, @org.jetbrains.annotations.NotNull String hopeBattery, @org.jetbrains.annotations.NotNull String chargeDuringTime, int chargeNo) {
        if (routeView != null) {
            routeView.showProgress();

            Log.d("getPoint", "chargeNo : " + chargeNo);
            addDisposable(mNetworkApiService.postAppPosition("1", positionList, fullBatteryAbleDistance, currentAbleDistance, hopeBattery, chargeDuringTime, chargeNo, vehicleInfo.getConsolidation())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RpPositionSuccess<>(routeView, this, chargeNo, positionList, fullBatteryAbleDistance,
                                    currentAbleDistance, hopeBattery, chargeDuringTime),
                            new RpPositionError<>(routeView)));
        }
    }

    /**
     * Requests distance for the positions along pathList; RpResultSuccess shows the route detail
     * and does not hide progress itself.
     */
    public void fetchRpResult(@org.jetbrains.annotations.NotNull ArrayList<String> positionList, ArrayList<String> pathList) {
        if (routeView != null) {
            routeView.showProgress();

            addDisposable(mNetworkApiService.getAppDistance("1", positionList, pathList, vehicleInfo.getConsolidation())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RpResultSuccess<>(routeView),
                            new RoutePlanErrorAlertHandler<>(routeView)));
        }
    }

    /**
     * Uses the same distance endpoint as fetchRpResult, but with a null path list and different
     * consumers for the outcome.
     */
    public void fetchRpResultByPositions(@org.jetbrains.annotations.NotNull ArrayList<String> positionList) {
        if (routeView != null) {
            routeView.showProgress();

            addDisposable(mNetworkApiService.getAppDistance("1", positionList, null, vehicleInfo.getConsolidation())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RoutePlanResultConsumer<>(routeView),
                            new RoutePlanErrorDialogHandler<>(routeView)));
        }
    }

    /**
     * Records a user action built from the given vin, car name, action code and result
     * description, plus consolidation.
     */
    public void sendCarAction(@org.jetbrains.annotations.NotNull String vin, @org.jetbrains.annotations.NotNull String rdt_car, @org.jetbrains.annotations.NotNull String action_code, @org.jetbrains.annotations.NotNull String action_result_desc) {

        HashMap<String, String> map = new HashMap<>();
        map.put("vin", vin);
        map.put("rdt_car", rdt_car);
        map.put("action_code", action_code);
        map.put("action_result_desc", action_result_desc);
        map.put("consolidation", vehicleInfo.getConsolidation());

        routeView.showProgress();
        // Success goes to HideLoadingConsumer and errors go to RoutePlanErrorLogConsumer; neither
        // outcome reaches the caller.
        mNetworkApiService.addMrUserActionForm(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HideLoadingConsumer<>(routeView),
                        new RoutePlanErrorLogConsumer<>(routeView));

    }

    /**
     * Asks the API to refresh a token; TokenRefreshConsumer receives the result and
     * RoutePlanErrorLogConsumer2 receives errors.
     */
    public void refreshToken(@org.jetbrains.annotations.NotNull String refresh_token) {
        routeView.showProgress();

        mNetworkApiService.refreshTmapToken(refresh_token, vehicleInfo.getConsolidation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TokenRefreshConsumer<>(routeView),
                        new RoutePlanErrorLogConsumer2<>(routeView));

    }

    /**
     * Sends one destination to the car by flattening the header's request time and requester, the
     * destination fields, the access token and consolidation into one hash map.
     */
    public void sendDestinations(@org.jetbrains.annotations.NotNull
                                         SDestinationsMyCar.Header header, @org.jetbrains.annotations.NotNull
                                         SDestinationsMyCar.Destinations destinations, @org.jetbrains.annotations.NotNull
                                         String accessToken) {
        routeView.showProgress();

        mNetworkApiService.sendDestinationsToMyCar(MapsKt.hashMapOf(TuplesKt.to("reqTime", header.getReqTime()),
                TuplesKt.to("svcRequester", header.getSvcRequester()),
                TuplesKt.to("custName", destinations.getCustName()),
                TuplesKt.to("navSeq", destinations.getNavSeq()),
                TuplesKt.to("noorX", destinations.getNoorX()),
                TuplesKt.to("noorY", destinations.getNoorY()),
                TuplesKt.to("pkey", destinations.getPkey()),
                TuplesKt.to("poiId", destinations.getPoiId()),
                TuplesKt.to("rpFlag", destinations.getRpFlag()),
                TuplesKt.to("access_token", accessToken),
                TuplesKt.to("consolidation", vehicleInfo.getConsolidation())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyCarDestinationsConsumer<>(routeView),
                        new RoutePlanErrorToastConsumer<>(routeView));
    }

}
