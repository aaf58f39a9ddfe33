/*
 * Runs a three-step PIN setup flow in which a view pager, fed by PinCodePagerAdapter, shows the
 * PIN entry fragment and then the confirmation fragment, while a presenter performs the enrolment.
 * The entry fragment calls setPage to move the step indicator and the pager, then calls
 * submitPinCode to pass the PIN to the presenter. The PinCodeInitView callbacks setPinCodeValid
 * and onTimeout log an analytics event and update the fragment at pager position 1. initViews sets
 * both lateinit fields, so it must run before any of these calls, and onDestroy disposes the
 * presenter.
 */
package com.privalix.android.ui.pinCode

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.privalix.android.MyRenaultApplication
import com.privalix.android.ViewIds
import com.privalix.android.base.BaseActivity
import com.privalix.android.base.connect.PinCodePagerAdapter
import com.privalix.android.common.views.BaseViewPager
import com.privalix.android.common.views.TopTitleBar
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R
import com.privalix.android.ui.helpers.SnackbarHelper

class PinCodeInitActivity : BaseActivity(), PinCodeInitView {
    private lateinit var presenter: PinCodeInitPresenterImpl
    private lateinit var pagerAdapter: PinCodePagerAdapter

    // Marks the icon of the current step and colours the connecting lines reached so far
    private fun updateStepIndicators(i: Int) {
        // Only step values 0, 1 and 2 are handled, and any other value leaves every icon and line
        // unchanged.
        when (i) {
            0 -> {
                findViewById<ImageView>(ViewIds.stepIcon01).setImageResource(2131231269)
                findViewById<ImageView>(ViewIds.stepIcon02).setImageResource(2131231267)
                findViewById<ImageView>(ViewIds.stepIcon03).setImageResource(2131231267)
                findViewById<View>(ViewIds.stepLine01).setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.color_cccccc))
                findViewById<View>(ViewIds.stepLine02).setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.color_cccccc))
            }
            1 -> {
                findViewById<ImageView>(ViewIds.stepIcon01).setImageResource(2131231267)
                findViewById<ImageView>(ViewIds.stepIcon02).setImageResource(2131231269)
                findViewById<ImageView>(ViewIds.stepIcon03).setImageResource(2131231267)
                findViewById<View>(ViewIds.stepLine01).setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.color_efdf00))
                findViewById<View>(ViewIds.stepLine02).setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.color_cccccc))
            }
            2 -> {
                findViewById<ImageView>(ViewIds.stepIcon01).setImageResource(2131231267)
                findViewById<ImageView>(ViewIds.stepIcon02).setImageResource(2131231267)
                findViewById<ImageView>(ViewIds.stepIcon03).setImageResource(2131231269)
                findViewById<View>(ViewIds.stepLine01).setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.color_efdf00))
                findViewById<View>(ViewIds.stepLine02).setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.color_efdf00))
            }
        }
    }

    override fun setPinCodeValid(valid: Boolean) {
        Analytics.logEvent(
            if (valid) "remotePin/resultPincodeSuccess" else "remotePin/resultPincodeFailed",
            "RemotePinSet"
        )
        // Adapter position 1 must hold a PinCodeInitFragment02, or the cast throws. That fragment
        // shows the result on its confirm button.
        val fragment = pagerAdapter.getItem(1)
        (fragment as PinCodeInitFragment02).updateConfirmState(valid)
    }

    /**
     * A timeout shows the error alert and then reuses the failure path, so the failure event is
     * logged and the confirm button switches to its failure state.
     */
    override fun onTimeout() {
        presenter.handleTimeout()
        // The message is read through the application instance rather than through this activity.
        val defaultErrorMsg = MyRenaultApplication.getInstance().getString(R.string.label_password_alert01)
        showMessage(defaultErrorMsg, true)
        setPinCodeValid(false)
    }

    /**
     * Creates the presenter and the pager adapter that setPinCodeValid, onTimeout, submitPinCode
     * and onDestroy all rely on.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        setupTitleBar()

        val application = application
        presenter = PinCodeInitPresenterImpl(this, application)
        pagerAdapter = PinCodePagerAdapter(supportFragmentManager)

        val viewPager = findViewById<BaseViewPager>(ViewIds.idPasswodViewpager)
        viewPager.adapter = pagerAdapter
    }

    override fun getLayoutId(): Int? {
        return R.layout.activity_password_layout
    }

    /**
     * The alert is attached to the root ConstraintLayout of the activity layout.
     */
    override fun showMessage(message: String, isError: Boolean) {
        val root = findViewById<ConstraintLayout>(ViewIds.parent_layout)
        SnackbarHelper.showAlertLayerMessage(this, root, message, isError)
    }

    fun setupTitleBar() {
        findViewById<TopTitleBar>(ViewIds.topTitleBar).setTitle(getString(R.string.label_category_password))
        findViewById<TopTitleBar>(ViewIds.topTitleBar).setTopBarStyle(1)

        // The button registered at index 0 only finishes the activity and does not notify the
        // presenter.
        val leftBtnClick = View.OnClickListener { finish() }
        findViewById<TopTitleBar>(ViewIds.topTitleBar).setButtonClickListener(leftBtnClick, 0)
    }

    fun closeActivity() {
        finish()
    }

    /**
     * Receives the PIN from PinCodeInitFragment01 only after both entries have matched.
     */
    fun submitPinCode(pin: String) {
        presenter.startSrpEnrolment(pin)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is disposed after the base class has finished its own teardown.
        presenter.dispose()
    }

    /**
     * Step numbers and pager positions differ: step 0 shows position 0, step 2 shows position 1,
     * and step 1 moves only the indicator. For example, setPage(1) from the confirmation stage
     * keeps the entry fragment on screen.
     */
    fun setPage(i: Int) {
        updateStepIndicators(i)
        when (i) {
            0 -> findViewById<BaseViewPager>(ViewIds.idPasswodViewpager).currentItem = 0
            2 -> findViewById<BaseViewPager>(ViewIds.idPasswodViewpager).currentItem = 1
        }
    }
}
