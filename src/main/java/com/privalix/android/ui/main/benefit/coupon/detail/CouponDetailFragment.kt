/*
 * Shows one coupon's details and lets the user start a transfer when the coupon allows it.
 * onCreateView sets up the host activity's top title bar, so that bar must already exist. It then
 * reads a CouponData.Data from the "couponDetail" argument and fills the text views. The transfer
 * button opens FullLayerPopupActivity with the coupon's issue number. An OK result from that popup
 * is passed back to the host activity, which then finishes.
 */
package com.privalix.android.ui.main.benefit.coupon.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.privalix.android.ViewIds
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.common.views.TopTitleBar
import com.privalix.android.data.CouponData
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R
import com.privalix.android.ui.popup.FullLayerPopupActivity

class CouponDetailFragment : Fragment() {

    lateinit var mView: View

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 8001: result of the coupon transfer popup
        if(resultCode == Activity.RESULT_OK && requestCode == 8001) {
            // The popup's data intent is forwarded unchanged as the host's result, so the screen
            // that opened this one receives the transfer outcome.
            activity?.apply {
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Analytics.logEvent("benefits/coupon/history", "Benefits")
        // Throws if the fragment is not attached to an activity.
        val activity = activity!!

        activity.findViewById<TopTitleBar>(ViewIds.idTopTitleBar).apply {
            setTitle("\ucfe0\ud3f0 \uc0c1\uc138\uc815\ubcf4")
            setTopBarStyle(2)

            // The icon and the click listener both use position 1, so that icon button finishes
            // the host activity.
            setIconResource(2131230997, 1)
            setButtonClickListener(View.OnClickListener {
                activity.finish()
            }, 1)
        }

        mView = inflater.inflate(R.layout.fragment_coupon_detail, container, false)

        val serializable = arguments?.getSerializable("couponDetail")
        // A missing "couponDetail" argument or a different type makes this cast throw.
        val couponDetail = serializable as CouponData.Data

        mView.findViewById<BaseTextView>(ViewIds.idTextCouponTitle).text = couponDetail.name
        mView.findViewById<BaseTextView>(ViewIds.idTextCouponDate).text = couponDetail.startDate + " ~ " + couponDetail.endDate
        // When useStr is present, the usage date and text replace the remaining-period text.
        if (couponDetail.useStr != null) {
            mView.findViewById<BaseTextView>(ViewIds.idTextCouponRemain).text = couponDetail.useDate + couponDetail.useStr
        } else {
            mView.findViewById<BaseTextView>(ViewIds.idTextCouponRemain).text = couponDetail.remainPeriod
        }
        mView.findViewById<BaseTextView>(ViewIds.idTextCouponCond).text = couponDetail.condition ?: ""
        mView.findViewById<BaseTextView>(ViewIds.idTextCouponTerm).text = couponDetail.couponUserTempl ?: ""

        // Only the exact value "Y" shows the transfer button; null or any other value hides it,
        // disables it and clears its listener.
        if (couponDetail.couponAssYn != "Y") {
            mView.findViewById<ConstraintLayout>(ViewIds.idBtnLayoutTransfer).visibility = View.GONE
            mView.findViewById<ConstraintLayout>(ViewIds.idBtnLayoutTransfer).isEnabled = false
            mView.findViewById<ConstraintLayout>(ViewIds.idBtnLayoutTransfer).setOnClickListener(null)
        } else {
            mView.findViewById<ConstraintLayout>(ViewIds.idBtnLayoutTransfer).visibility = View.VISIBLE
            mView.findViewById<ConstraintLayout>(ViewIds.idBtnLayoutTransfer).setOnClickListener()
            {
                val couponTransferIntent = Intent(this@CouponDetailFragment.activity, FullLayerPopupActivity::class.java).apply {
                    putExtra("FRAGMENT", "couponTransfer")
                    putExtra("couponIssNumber", couponDetail.couponIssNumber)
                }
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult under the same request code.
                startActivityForResult(couponTransferIntent, 8001)
            }
        }

        return mView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
