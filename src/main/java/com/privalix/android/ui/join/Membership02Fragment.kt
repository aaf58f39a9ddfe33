/*
 * Runs the identity-certification step of membership join. A web popup returns name, mobile, birth
 * and authKey, which are copied into the hosting MembershipJoinActivity's join params before
 * DiCheckPresenter.checkDi is called. showRmrk then branches on subCode: 0 moves to page 2, 1 with
 * rmkrAgree "N" opens an agreement popup, and other cases build an error dialog. The host activity
 * is always cast directly to MembershipJoinActivity.
 */
package com.privalix.android.ui.join

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.privalix.android.ViewIds
import com.privalix.android.data.RmrkData
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R
import com.privalix.android.ui.dialogs.MessageConfirmDialog
import com.privalix.android.ui.popup.FullLayerPopupActivity

class Membership02Fragment : Fragment(), RmrkView {
    companion object FragmentFactory {
        /**
         * Page and title are only stored in the arguments bundle, and nothing in this class reads
         * them back.
         */
        fun newInstance(page: Int, title: String): Membership02Fragment {
            val fragment = Membership02Fragment()

            val args = Bundle()
            args.putInt("page", page)
            args.putString("title", title)
            fragment.arguments = args

            return fragment
        }
    }

    private lateinit var mMembership02Presenter: DiCheckPresenter
    private var authKey = ""
    private var userName = ""

    private fun showErrorDialog(subCode: Int) {
        // subCode 1 arrives here only when rmkrAgree is not "N" and maps to the already-joined
        // text. 2 maps to network error, and any other value falls to the under-age text.
        val resId = when (subCode) {
            1 -> R.string.label_dialog_joined
            2 -> R.string.label_error_network
            else -> R.string.label_dialog_under_age
        }
        val message = getString(resId)

        // The confirm callback finishes the join activity, so each error path ends the flow.
        MessageConfirmDialog(activity as MembershipJoinActivity, message) {
            (activity as MembershipJoinActivity).finish()
        }
    }

    override fun showRmrk(data: RmrkData) {
        when (data.subCode) {
            0 -> {
                (activity as MembershipJoinActivity).navigateToPage(2)
            }
            1 -> {
                // With the literal first, a null rmkrAgree compares false instead of throwing.
                if ("N" == data.data.rmkrAgree) {
                    val intent = Intent(context, FullLayerPopupActivity::class.java)
                    intent.putExtra("FRAGMENT", "rmkrAgree")
                    intent.putExtra("authKey", authKey)
                    intent.putExtra("userName", userName)
                    startActivityForResult(intent, 1002)
                } else {
                    showErrorDialog(data.subCode)
                }
            }
            else -> {
                showErrorDialog(data.subCode)
            }
        }
    }

    override fun onShown() {
    }

    override fun onHidden() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled popups are ignored, so a cancelled agreement popup leaves the activity open.
        if (Activity.RESULT_OK != resultCode) {
            return
        }

        // 1001: mobile certification popup, 1002: agreement popup
        if (requestCode == 1001) {
            if (null == data) {
                return
            }

            if (data.getBooleanExtra("success", false)) {
                // A successful result must carry name, mobile, birth and authKey, because each !!
                // throws if one is missing.
                userName = data.getStringExtra("name")!!
                val mobile = data.getStringExtra("mobile")
                val birth = data.getStringExtra("birth")
                // authKey and userName are kept in fields so a later agreement popup can forward
                // them.
                authKey = data.getStringExtra("authKey")!!

                val activity = activity as MembershipJoinActivity
                activity.putJoinParam("lastName", userName)

                activity.putJoinParam("mobile", mobile!!)
                activity.putJoinParam("birth", birth!!)
                activity.putJoinParam("authKey", authKey)

                mMembership02Presenter.checkDi(authKey)
            }
        } else if (requestCode == 1002) {
            // Any OK result from the agreement popup ends the join flow.
            val activity = activity as MembershipJoinActivity
            activity.finish()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Analytics.logEvent("signup/auth", "Signup")

        // The presenter is assigned here, so onActivityResult reaching checkDi before onCreateView
        // would throw on the lateinit field.
        val application = activity!!.application
        mMembership02Presenter = DiCheckPresenter(this, application)

        val view = inflater.inflate(R.layout.fragment_membership_02, container, false)

        view.findViewById<RelativeLayout>(ViewIds.layoutCertificationInfo).setOnClickListener(
            CertificationClickListener(view, this))
        view.findViewById<RelativeLayout>(ViewIds.layoutMobileCertification).setOnClickListener(
            WebPopupClickListener(view, this))

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
