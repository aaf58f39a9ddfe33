/*
 * Success handler for the vehicle request. It logs the response, hides loading, and shows only the
 * first vehicle in the returned list.
 */
package com.privalix.android.ui.main.home;

import com.privalix.android.logging.Logger;
import com.privalix.android.data.VehiclesData;

import io.reactivex.functions.Consumer;

final class VehicleConsumer<T> implements Consumer<VehiclesData> {
	   VehicleConsumer(HomeView homeView) {
	      this.homeView = homeView;
	   }

	   @Override
	   public final void accept(VehiclesData result) {
	      Logger logger = Logger.INSTANCE;
	      String tag = "getVehicle";
	      String msg = "Result : " + result;
	      logger.logDebugTagged(tag, msg);
	      homeView.hideLoading();
	      // Entries after the first are ignored; an empty list makes get(0) throw
	      // IndexOutOfBoundsException.
	      VehiclesData.Data vehicleData = result.getData().get(0);
	      this.homeView.showVehicle(vehicleData);

	   }

	   final HomeView homeView;
	}
