/*
 * Fetches one estimate. loadEstimate shows the loading indicator and builds the request
 * parameters. It then runs the API call on the IO scheduler and delivers the result on the main
 * thread to SuccessHandler or ErrorHandler, which hide the indicator. Each subscription is
 * registered with addDisposable.
 */
package com.privalix.android.ui.maintenance.estimate;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;

import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.inject.Inject;

class EstimateDetailPresenterImpl(private val estimatelView: EstimateDetailView, applicationComponent: Application) :
    BasePresenter<EstimateDetailView>(estimatelView) {

    @Inject
    lateinit var mNetworkApiService: ApiService

    private var session =
        AppPreferences.factory.create(MyRenaultApplication.getInstance().appContext)

    /**
     * Casts the application to the app's Application subclass and uses its component to inject
     * mNetworkApiService; any other Application type throws ClassCastException here.
     */
    init {
        (applicationComponent as MyRenaultApplication).applicationComponent.inject(this)
    }

    public fun loadEstimate(
        vin: String,
        shopCd: String,
        estiNo: String,
        repairType: String,
        rateVehiTp: String
    ) {
        estimatelView?.let {
            it.showLoading()
            val map = HashMap<String, String>().apply {
                put("vin", vin)
                put("shopCd", shopCd)
                put("estiNo", estiNo)
                put("repairType", repairType)
                put("rateVehiTp", rateVehiTp)
                // The consolidation value comes from stored preferences, not from the caller.
                put("consolidation", session.getConsolidation())
            }
            val maintenanceListService = mNetworkApiService
            val subscription = maintenanceListService!!.getEstimateDetail(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    SuccessHandler(it)
                    , ErrorHandler(it)
                )
            addDisposable(subscription)
        }
    }
}
