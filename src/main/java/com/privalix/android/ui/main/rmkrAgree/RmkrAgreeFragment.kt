/*
 * Shows the marketing consent screen with the user name from the arguments in its title and keeps
 * the confirm button enabled only while the consent box is checked. Confirm asks the presenter for
 * the agreement, and onAgreeSuccess stores "Y" in the session preferences and closes the activity
 * with RESULT_OK. The presenter lives from onCreateView to onDestroyView.
 */
package com.privalix.android.ui.main.rmkrAgree

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import com.privalix.android.ViewIds
import com.privalix.android.base.BaseActivity
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.rnw.R
import com.privalix.android.ui.helpers.SessionManager

/**
 * Consent to the marketing terms, asked after sign-in of a member who has not agreed yet.
 */
class RmkrAgreeFragment : Fragment(), RmKrView {

    private lateinit var presenter: RmKrPresenterImpl

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        presenter = RmKrPresenterImpl(this, activity!!.application)
        val view = inflater.inflate(R.layout.fragment_rmkr_agree, container, false)
        view.findViewById<BaseTextView>(ViewIds.idTextRmkrTitle).text =
            getString(R.string.label_rmkr_agree_title, arguments?.getString("userName") ?: "")
        val check = view.findViewById<CheckBox>(ViewIds.idCheckRmkrAgree)
        val confirm = view.findViewById<View>(ViewIds.idBtnRmkrAgree)
        check.setOnCheckedChangeListener { _, isChecked -> confirm.isEnabled = isChecked }
        // Starts disabled, as the checkbox listener fires only on later changes.
        confirm.isEnabled = false
        confirm.setOnClickListener {
            val authKey = arguments?.getString("authKey")
            // The first argument is true exactly when no authKey was passed, so the presenter gets
            // both that flag and the possibly null key.
            presenter.requestAgreement(authKey == null, authKey)
        }
        return view
    }

    override fun onAgreeSuccess() {
        SessionManager.getAppPref(activity!!).setRmkrAgree("Y")
        activity!!.setResult(Activity.RESULT_OK)
        activity!!.finish()
    }

    override fun showToast(msg: String) = (activity as BaseActivity).showToast(msg)

    override fun showLoading() = (activity as BaseActivity).showLoading()

    override fun hideLoading() = (activity as BaseActivity).hideLoading()

    override fun onDestroyView() {
        presenter.dispose()
        super.onDestroyView()
    }
}
