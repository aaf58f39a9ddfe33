/*
 * Fetches a vehicle's benefit coupon list from the network API and hands the result to the
 * BenefitView. The constructor injects the API service through the application component, so it
 * must run before requestCouponList is called. Each request runs on the io scheduler, delivers on
 * the main thread and is passed to addDisposable. On success the coupon entries go to showCoupons;
 * errors go through FormatUtils' server-error handler, which can report a message via showMessage.
 */
package com.privalix.android.ui.main.benefit

import android.app.Application
import com.privalix.android.MyRenaultApplication
import com.privalix.android.base.BasePresenter
import com.privalix.android.data.CouponData
import com.privalix.android.g.ApiService
import com.privalix.android.prefs.AppPreferences
import com.privalix.android.ui.utils.FormatUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class CouponListPresenter(private val benefitView: BenefitView, application: Application?) : BasePresenter<BenefitView>(benefitView) {
    @Inject
    lateinit var mNetworkApiService: ApiService

    /**
     * Built from the application singleton's context, not from the constructor's application; its
     * consolidation value is sent with every coupon request.
     */
    private val vehicleRepository = AppPreferences.factory.create(MyRenaultApplication.getInstance().getAppContext())

    /**
     * The application must be a non-null MyRenaultApplication, or this cast throws and
     * construction fails before mNetworkApiService is set.
     */
    init {
        (application as MyRenaultApplication).applicationComponent.inject(this)
    }

    fun requestCouponList(vin: String) {
        val disposable = mNetworkApiService.getBenefitCouponList("3", vin, vehicleRepository.consolidation)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CouponSuccessConsumer(benefitView), CouponErrorConsumer(benefitView))
        addDisposable(disposable)
    }

    private class CouponSuccessConsumer(private val benefitView: BenefitView) : Consumer<CouponData> {
        override fun accept(coupon: CouponData) {
            benefitView.showCoupons(coupon.data)
        }
    }

    private class CouponErrorConsumer(private val benefitView: BenefitView) : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            FormatUtils.companion.handleServerError(
                throwable
            ) { msg -> benefitView.showMessage(msg) }

        }
    }
}
