/*
 * Shows the join flow's screen after the email has been sent. It logs an analytics event when its
 * view is created, and on every resume it fills in the user's last name and email and plays the
 * animation. Its Next button finishes the hosting MembershipJoinActivity, which ends the flow.
 */
package com.privalix.android.ui.join

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.privalix.android.ViewIds
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R
import java.util.HashMap

/**
 * 회원 가입 - 이메일 전송 성공 Fragment
 */
class MembershipEmailFragment : Fragment() {

    /**
     * Same id-to-view cache as the car selection page, emptied in onDestroyView.
     */
    private var viewCache: HashMap<Int, View>? = null

    fun clearViewCache() {
        viewCache?.clear()
    }

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        return viewCache?.get(id) ?: view?.findViewById<View>(id)?.also {
            viewCache?.put(id, it)
        }
    }

    companion object Factory2 {

        fun newInstance(page: Int, title: String): MembershipEmailFragment {
            return MembershipEmailFragment().apply {
                arguments = Bundle().apply {
                    putInt("page", page)
                    putString("title", title)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Logged on each view creation, so returning to this page after its view was destroyed
        // logs the event again.
        Analytics.logEvent("signup/sendEmail", "Signup")

        // fragment_membership_0x.xml
        val rootView = inflater.inflate(R.layout.fragment_membership_06, container, false)

        // init======================================================================================
        //    회원 가입 - 이메일 전송 성공
        // ===========================================================================================
        rootView.findViewById<FrameLayout>(ViewIds.idJoinBtnNext).setOnClickListener {
            (activity as MembershipJoinActivity).finish()
        }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onResume() {
        super.onResume()

        // The last name comes from the activity's join parameters, while the email comes from the
        // Intent that launched the activity. If either is null, the string templates below show
        // the text "null".
        val lastName = (activity as MembershipJoinActivity).getJoinParam("lastName")
        val email = requireActivity().intent.getStringExtra("email")

        // findCachedView can find these views because the view exists by onResume; the casts throw
        // if an id is missing from the layout.
        val vNameTag = findCachedView(ViewIds.idJoinUserName) as BaseTextView
        vNameTag.text = "$lastName 님"

        val vEmailTag = findCachedView(ViewIds.idJoinUserEmail) as BaseTextView
        vEmailTag.text = "$email"

        val vContentsTag = findCachedView(ViewIds.idJoinTxtJoinContent) as BaseTextView
        vContentsTag.text = getString(R.string.label_join_email_01)

        // Runs on every resume, so the animation replays each time the page returns to the
        // foreground.
        val vLottieView = findCachedView(ViewIds.idJoinLottieView) as LottieAnimationView
        vLottieView.playAnimation()
    }

}
