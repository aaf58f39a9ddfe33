/*
 * Display operations a route planning screen offers to its caller: progress control, messages and
 * toasts, a title, addresses, stations, centers, car destinations, positions and route results.
 * Every method returns nothing, so data flows one way from the caller into the view.
 */
package com.privalix.android.ui.main.routePlaner;

import com.privalix.android.base.BaseView;
import com.privalix.android.data.AsCenterData;
import com.privalix.android.data.RpPositionData;
import com.privalix.android.data.RpResultData;
import com.privalix.android.data.RpStationData;
import com.privalix.android.data.SDestinationsMyCar;
import com.privalix.android.data.TidRefreshTokenData;

import java.util.ArrayList;

public interface RoutePlanerView extends BaseView {
   void showProgress();

   void hideProgress();

   void dismissProgress();

   void onTokenRefreshed(TidRefreshTokenData tokenData);

   void showAddresses(String first, String second);

   void showCarDestinations(SDestinationsMyCar.RES destinations);

   void showCenters(ArrayList<AsCenterData.Data> centers);

   void showEndStation(RpStationData station);

   void showMessage(String message);

   void showNearbyStation(RpStationData station);

   void showPlanResult(RpResultData result);

   void showPosition(RpPositionData position);

   void showRouteDetail(RpResultData result);

   /**
    * Takes the start point and then the end point, each as latitude before longitude.
    */
   void showRouteLine(double fromLatitude, double fromLongitude, double toLatitude, double toLongitude, boolean flag);

   void showStartStation(RpStationData station);

   void showStation(RpStationData station);

   void showTitle(String title);

   void showToast(String text);
}
