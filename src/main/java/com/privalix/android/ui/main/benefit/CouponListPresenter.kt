package com.privalix.android.ui.main.benefit

import android.app.Application
import com.privalix.android.MyRenaultApplication
import com.privalix.android.base.BasePresenter
import com.privalix.android.data.CouponData
import com.privalix.android.g.ApiService
import com.privalix.android.prefs.AppPreferences
import com.privalix.android.ui.utils.FormatUtils
import javax.inject.Inject

class CouponListPresenter(private val benefitView: BenefitView, application: Application?) : BasePresenter<BenefitView>(benefitView) {
    @Inject
    lateinit var mNetworkApiService: ApiService

    private val vehicleRepository = AppPreferences.factory.getInstance(MyRenaultApplication.getInstance().getAppContext())

    init {
        (application as MyRenaultApplication).getAppComponent().inject(this)
    }

    fun requestCouponList(vin: String) {
        val disposable = mNetworkApiService.getBenefitCouponList("3", vin, vehicleRepository.consolidation)
            .m(d.a.r.g.b_2())
            .e(d.a.n.b.a.a())
            .i(CouponSuccessConsumer(benefitView), CouponErrorConsumer(benefitView))
        addDisposable(disposable)
    }

    private class CouponSuccessConsumer(private val benefitView: BenefitView) : d.a.q.c_2<CouponData> {
        override fun a(coupon: CouponData) {
            benefitView.showCoupons(coupon.data)
        }
    }

    private class CouponErrorConsumer(private val benefitView: BenefitView) : d.a.q.c_2<Throwable> {
        override fun a(throwable: Throwable) {
            FormatUtils.handleServerError(
                throwable
            ) { msg -> benefitView.showError(msg) }

        }
    }
}
