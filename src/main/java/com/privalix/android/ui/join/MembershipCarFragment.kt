/*
 * Shows the join step where the user picks one of four car options by checkbox, then stores the
 * choice in the hosting MembershipJoinActivity and moves to another page. One click listener
 * serves the back and next buttons, the four checkboxes and the four row layouts. A row tap
 * forwards to its checkbox, and each checkbox change enables or disables the other three and the
 * next button, so at most one box is checked at a time. Views are looked up through an id cache
 * that onDestroyView empties.
 */
package com.privalix.android.ui.join

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.privalix.android.ViewIds
import com.privalix.android.base.BaseView
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.rnw.R
import java.util.HashMap

/**
 * 회원 가입 - 차량 선택 페이지 Fragment
 */
class MembershipCarFragment : Fragment() , BaseView {

    /**
     * Maps view ids to views already found in the current view hierarchy; findCachedView creates
     * it lazily, and onDestroyView empties it so views from a destroyed hierarchy are not returned
     * after the view is recreated.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Last value stored as ownerStatus; written only when Next is tapped.
     */
    private var selectedType = ""


    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Returns the cached view for id, or else searches the fragment's current view and caches a
     * hit. It returns null and caches nothing when the view is not created yet or has no such id,
     * and the non-null casts at the call sites then throw.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        return viewCache?.get(id) ?: view?.findViewById<View>(id)?.also {
            viewCache?.put(id, it)
        }
    }

    companion object Factory2 {

        /**
         * Stores page and title in the arguments bundle under the keys "page" and "title".
         */
        fun newInstance(page: Int, title: String): MembershipCarFragment {
            return MembershipCarFragment().apply {
                arguments = Bundle().apply {
                    putInt("page", page)
                    putString("title", title)
                }
            }
        }
    }

    /**
     * Inflates the layout, unchecks all four boxes and registers the shared listener on ten views.
     * It uses rootView.findViewById rather than findCachedView because the fragment's view
     * property stays null until this method returns.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // fragment_membership_0x.xml
        val rootView = inflater.inflate(R.layout.fragment_membership_07, container, false)

        // init======================================================================================
        //    회원 가입 - 차량 선택
        // ===========================================================================================
        (rootView.findViewById(ViewIds.idMemberCarChecker01) as CheckBox).isChecked = false
        (rootView.findViewById(ViewIds.idMemberCarChecker02) as CheckBox).isChecked = false
        (rootView.findViewById(ViewIds.idMemberCarChecker03) as CheckBox).isChecked = false
        (rootView.findViewById(ViewIds.idMemberCarChecker04) as CheckBox).isChecked = false

        (rootView.findViewById(ViewIds.idJoinBtnBack) as BaseTextView).setOnClickListener(clickListener) // back
        (rootView.findViewById(ViewIds.idJoinBtnNext) as BaseTextView).setOnClickListener(clickListener) // next
        (rootView.findViewById(ViewIds.idMemberCarChecker01) as CheckBox).setOnClickListener(clickListener) // checkbox
        (rootView.findViewById(ViewIds.idMemberCarChecker02) as CheckBox).setOnClickListener(clickListener) // checkbox
        (rootView.findViewById(ViewIds.idMemberCarChecker03) as CheckBox).setOnClickListener(clickListener) // checkbox
        (rootView.findViewById(ViewIds.idMemberCarChecker04) as CheckBox).setOnClickListener(clickListener) // checkbox
        (rootView.findViewById(ViewIds.idMemberCarLayout01) as LinearLayout).setOnClickListener(clickListener) // view
        (rootView.findViewById(ViewIds.idMemberCarLayout02) as LinearLayout).setOnClickListener(clickListener) // view
        (rootView.findViewById(ViewIds.idMemberCarLayout03) as LinearLayout).setOnClickListener(clickListener) // view
        (rootView.findViewById(ViewIds.idMemberCarLayout04) as LinearLayout).setOnClickListener(clickListener) // view

        return rootView
    }

    /**
     * A later onCreateView builds new views with the same ids, so the cache must not outlive this
     * hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Dispatches on the clicked view's id by comparing it with R.id constants, while lookups use
     * ViewIds constants. Every cast of activity requires the host to be a MembershipJoinActivity.
     */
    private val clickListener = View.OnClickListener {

        when (it.id) {

            // Returns to page 1 without storing anything.
            R.id.idJoinBtnBack -> {
                // 뒤로 가기 버튼
                (activity as MembershipJoinActivity).navigateToPage(1)
            }

            // Takes the value of the first checked box in the order 1, 2, 3, and uses the fourth
            // value whenever none of those three is checked. Example: with box 3 checked, the
            // third value is stored under ownerStatus, then page 3 is shown.
            R.id.idJoinBtnNext -> {
                // 다음로 가기 버튼
                selectedType = if ((findCachedView(ViewIds.idMemberCarChecker01) as CheckBox).isChecked) {
                    "신차"
                } else if ((findCachedView(ViewIds.idMemberCarChecker02) as CheckBox).isChecked) {
                    "차량운행"
                } else if ((findCachedView(ViewIds.idMemberCarChecker03) as CheckBox).isChecked) {
                    "중고차"
                } else {
                    "법인"
                }

                (activity as MembershipJoinActivity).putJoinParam("ownerStatus", selectedType)

                (activity as MembershipJoinActivity).navigateToPage(3)
            }
            // A row tap clicks its checkbox only while that box is enabled. performClick toggles
            // the box and fires this same listener with the box's id, so the checkbox branches
            // below run. Example: with box 2 checked, boxes 1, 3 and 4 are disabled, so tapping
            // row 3 does nothing, while tapping row 2 unchecks box 2.
            R.id.idMemberCarLayout01 -> (findCachedView(ViewIds.idMemberCarChecker01) as CheckBox).takeIf { it.isEnabled }?.performClick()
            R.id.idMemberCarLayout02 -> (findCachedView(ViewIds.idMemberCarChecker02) as CheckBox).takeIf { it.isEnabled }?.performClick()
            R.id.idMemberCarLayout03 -> (findCachedView(ViewIds.idMemberCarChecker03) as CheckBox).takeIf { it.isEnabled }?.performClick()
            R.id.idMemberCarLayout04 -> (findCachedView(ViewIds.idMemberCarChecker04) as CheckBox).takeIf { it.isEnabled }?.performClick()
            // Checking box 1 enables Next and disables boxes 2 to 4, which keeps the choice
            // single; unchecking it disables Next and re-enables the others. The three branches
            // below apply the same rule to boxes 2, 3 and 4.
            R.id.idMemberCarChecker01 -> {
                if ((findCachedView(ViewIds.idMemberCarChecker01) as CheckBox).isChecked) {
                    (findCachedView(ViewIds.idJoinBtnNext) as BaseTextView).isEnabled = true
                    (findCachedView(ViewIds.idMemberCarChecker02) as CheckBox).isEnabled = false
                    (findCachedView(ViewIds.idMemberCarChecker03) as CheckBox).isEnabled = false
                    (findCachedView(ViewIds.idMemberCarChecker04) as CheckBox).isEnabled = false
                } else {
                    (findCachedView(ViewIds.idJoinBtnNext) as BaseTextView).isEnabled = false
                    (findCachedView(ViewIds.idMemberCarChecker02) as CheckBox).isEnabled = true
                    (findCachedView(ViewIds.idMemberCarChecker03) as CheckBox).isEnabled = true
                    (findCachedView(ViewIds.idMemberCarChecker04) as CheckBox).isEnabled = true
                }
            }

            R.id.idMemberCarChecker02 -> {
                if ((findCachedView(ViewIds.idMemberCarChecker02) as CheckBox).isChecked) {
                    (findCachedView(ViewIds.idJoinBtnNext) as BaseTextView).isEnabled = true
                    (findCachedView(ViewIds.idMemberCarChecker01) as CheckBox).isEnabled = false
                    (findCachedView(ViewIds.idMemberCarChecker03) as CheckBox).isEnabled = false
                    (findCachedView(ViewIds.idMemberCarChecker04) as CheckBox).isEnabled = false
                } else {
                    (findCachedView(ViewIds.idJoinBtnNext) as BaseTextView).isEnabled = false
                    (findCachedView(ViewIds.idMemberCarChecker01) as CheckBox).isEnabled = true
                    (findCachedView(ViewIds.idMemberCarChecker03) as CheckBox).isEnabled = true
                    (findCachedView(ViewIds.idMemberCarChecker04) as CheckBox).isEnabled = true
                }
            }

            R.id.idMemberCarChecker03 -> {
                if ((findCachedView(ViewIds.idMemberCarChecker03) as CheckBox).isChecked) {
                    (findCachedView(ViewIds.idJoinBtnNext) as BaseTextView).isEnabled = true
                    (findCachedView(ViewIds.idMemberCarChecker01) as CheckBox).isEnabled = false
                    (findCachedView(ViewIds.idMemberCarChecker02) as CheckBox).isEnabled = false
                    (findCachedView(ViewIds.idMemberCarChecker04) as CheckBox).isEnabled = false
                } else {
                    (findCachedView(ViewIds.idJoinBtnNext) as BaseTextView).isEnabled = false
                    (findCachedView(ViewIds.idMemberCarChecker01) as CheckBox).isEnabled = true
                    (findCachedView(ViewIds.idMemberCarChecker02) as CheckBox).isEnabled = true
                    (findCachedView(ViewIds.idMemberCarChecker04) as CheckBox).isEnabled = true
                }
            }

            R.id.idMemberCarChecker04 -> {
                if ((findCachedView(ViewIds.idMemberCarChecker04) as CheckBox).isChecked) {
                    (findCachedView(ViewIds.idJoinBtnNext) as BaseTextView).isEnabled = true
                    (findCachedView(ViewIds.idMemberCarChecker01) as CheckBox).isEnabled = false
                    (findCachedView(ViewIds.idMemberCarChecker02) as CheckBox).isEnabled = false
                    (findCachedView(ViewIds.idMemberCarChecker03) as CheckBox).isEnabled = false
                } else {
                    (findCachedView(ViewIds.idJoinBtnNext) as BaseTextView).isEnabled = false
                    (findCachedView(ViewIds.idMemberCarChecker01) as CheckBox).isEnabled = true
                    (findCachedView(ViewIds.idMemberCarChecker02) as CheckBox).isEnabled = true
                    (findCachedView(ViewIds.idMemberCarChecker03) as CheckBox).isEnabled = true
                }
            }
        }
    }

}
