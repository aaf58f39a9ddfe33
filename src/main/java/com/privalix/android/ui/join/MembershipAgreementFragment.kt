/*
 * Shows the terms-agreement page of the join flow, with nine checkboxes, an all-agree box and a
 * next button, all wired to one click listener that dispatches on view id. Checkboxes 01 to 04
 * gate the next button. Boxes 06 to 09 are sub-items whose combined state drives checkbox 05 and
 * its three-way background, and 05 pushes its own state down to them. The all-agree box sets 01 to
 * 09 at once and slides the text block over the checkbox block. Layout rows forward taps to a
 * checkbox or open a web popup, and the next button copies 06 to 09 into the hosting
 * MembershipJoinActivity as Y/N join parameters before moving to page 1.
 */
package com.privalix.android.ui.join

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.privalix.android.ViewIds
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R
import com.privalix.android.ui.popup.WebPopupActivity

/**
 * 약관 동의 화면 (첫번째 페이지)
 */
class MembershipAgreementFragment : Fragment() {

    companion object {
        /**
         * Values go into the arguments bundle under the keys "page" and "title", which the
         * fragment framework restores when it recreates the fragment, unlike constructor
         * parameters.
         */
        fun newInstance(page: Int, title: String): MembershipAgreementFragment {
            return MembershipAgreementFragment().apply {
                arguments = Bundle().apply {
                    putInt("page", page)
                    putString("title", title)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Logged each time the view is created, not once per fragment instance.
        Analytics.logEvent("signup/agreement", "Signup")
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_membership_01, container, false)

        // One listener serves every control registered below and tells them apart by v.id, so each
        // id registered here needs a matching branch in clickListener to have any effect.
        view.findViewById<CheckBox>(ViewIds.idMemberChecker01).setOnClickListener(clickListener)
        view.findViewById<CheckBox>(ViewIds.idMemberChecker02).setOnClickListener(clickListener)
        view.findViewById<CheckBox>(ViewIds.idMemberChecker03).setOnClickListener(clickListener)
        view.findViewById<CheckBox>(ViewIds.idMemberChecker04).setOnClickListener(clickListener)
        view.findViewById<CheckBox>(ViewIds.idMemberChecker05).setOnClickListener(clickListener)
        view.findViewById<CheckBox>(ViewIds.idMemberChecker06).setOnClickListener(clickListener)
        view.findViewById<CheckBox>(ViewIds.idMemberChecker07).setOnClickListener(clickListener)
        view.findViewById<CheckBox>(ViewIds.idMemberChecker08).setOnClickListener(clickListener)
        view.findViewById<CheckBox>(ViewIds.idMemberChecker09).setOnClickListener(clickListener)
        view.findViewById<CheckBox>(ViewIds.idMemberCheckerAll).setOnClickListener(clickListener)
        view.findViewById<BaseTextView>(ViewIds.idMemberNextBtn).setOnClickListener(clickListener)

        // CheckLayer01 to 05 open a web popup, while CheckerLayer01 to 05 forward the tap to
        // checkboxes 01 to 05; the two id families differ only by Check versus Checker.
        view.findViewById<android.widget.RelativeLayout>(ViewIds.idMemberCheckLayer01).setOnClickListener(clickListener)
        view.findViewById<android.widget.RelativeLayout>(ViewIds.idMemberCheckLayer02).setOnClickListener(clickListener)
        view.findViewById<android.widget.RelativeLayout>(ViewIds.idMemberCheckLayer03).setOnClickListener(clickListener)
        view.findViewById<android.widget.RelativeLayout>(ViewIds.idMemberCheckLayer04).setOnClickListener(clickListener)
        view.findViewById<android.widget.RelativeLayout>(ViewIds.idMemberCheckLayer05).setOnClickListener(clickListener)
        view.findViewById<android.widget.RelativeLayout>(ViewIds.idMemberCheckerLayer01).setOnClickListener(clickListener)
        view.findViewById<android.widget.RelativeLayout>(ViewIds.idMemberCheckerLayer02).setOnClickListener(clickListener)
        view.findViewById<android.widget.RelativeLayout>(ViewIds.idMemberCheckerLayer03).setOnClickListener(clickListener)
        view.findViewById<android.widget.RelativeLayout>(ViewIds.idMemberCheckerLayer04).setOnClickListener(clickListener)
        view.findViewById<android.widget.RelativeLayout>(ViewIds.idMemberCheckerLayer05).setOnClickListener(clickListener)

        // These four forward taps to checkboxes 06 to 09 instead of opening a popup.
        view.findViewById<android.widget.LinearLayout>(ViewIds.idMemberCheckLayer06).setOnClickListener(clickListener)
        view.findViewById<android.widget.LinearLayout>(ViewIds.idMemberCheckLayer07).setOnClickListener(clickListener)
        view.findViewById<android.widget.LinearLayout>(ViewIds.idMemberCheckLayer08).setOnClickListener(clickListener)
        view.findViewById<android.widget.LinearLayout>(ViewIds.idMemberCheckLayer09).setOnClickListener(clickListener)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // ---------------- 내부 로직 ----------------

    private fun applyGroupOneChecked(checked: Boolean) {
        // Sets 01 to 05 to one value and then hands 06 to 09 to applyGroupTwoChecked, so one call
        // covers all nine boxes. Setting isChecked does not fire an OnClickListener, so callers
        // must call refreshNextButton themselves, as the all-agree branch does.
        requireView().findViewById<CheckBox>(ViewIds.idMemberChecker01).isChecked = checked
        requireView().findViewById<CheckBox>(ViewIds.idMemberChecker02).isChecked = checked
        requireView().findViewById<CheckBox>(ViewIds.idMemberChecker03).isChecked = checked
        requireView().findViewById<CheckBox>(ViewIds.idMemberChecker04).isChecked = checked
        requireView().findViewById<CheckBox>(ViewIds.idMemberChecker05).isChecked = checked
        applyGroupTwoChecked(checked)
    }

    /**
     * Sets 06 to 09 to the same value and then recomputes 05 from them. Because all four now
     * match, updateCheckerAllState lands in the all-checked or none-checked branch, never partly,
     * and 05 ends up equal to checked.
     */
    private fun applyGroupTwoChecked(checked: Boolean) {
        requireView().findViewById<CheckBox>(ViewIds.idMemberChecker06).isChecked = checked
        requireView().findViewById<CheckBox>(ViewIds.idMemberChecker07).isChecked = checked
        requireView().findViewById<CheckBox>(ViewIds.idMemberChecker08).isChecked = checked
        requireView().findViewById<CheckBox>(ViewIds.idMemberChecker09).isChecked = checked
        updateCheckerAllState()
    }

    /**
     * Enabled only when 01, 02, 03 and 04 are all checked; 05 to 09 never affect it. For example,
     * 01 to 03 checked with 04 unchecked gives false. The let only names 01 as cb, and && stops at
     * the first unchecked box.
     */
    private fun refreshNextButton() {
        val enabled = requireView().findViewById<CheckBox>(ViewIds.idMemberChecker01).let { cb ->
            cb.isChecked &&
                requireView().findViewById<CheckBox>(ViewIds.idMemberChecker02).isChecked &&
                requireView().findViewById<CheckBox>(ViewIds.idMemberChecker03).isChecked &&
                requireView().findViewById<CheckBox>(ViewIds.idMemberChecker04).isChecked
        }
        requireView().findViewById<BaseTextView>(ViewIds.idMemberNextBtn).isEnabled = enabled
    }

    /**
     * Derives 05 from 06 to 09 as a tri-state. All four checked sets 05 checked with the all
     * background. None checked clears 05 with the none background. Any mix, such as only 06 and 08
     * checked, leaves 05's checked state as it was and only swaps in the partly background.
     */
    private fun updateCheckerAllState() {
        val allSecond = requireView().findViewById<CheckBox>(ViewIds.idMemberChecker06).isChecked &&
            requireView().findViewById<CheckBox>(ViewIds.idMemberChecker07).isChecked &&
            requireView().findViewById<CheckBox>(ViewIds.idMemberChecker08).isChecked &&
            requireView().findViewById<CheckBox>(ViewIds.idMemberChecker09).isChecked
        if (allSecond) {
            requireView().findViewById<CheckBox>(ViewIds.idMemberChecker05).isChecked = true
            // background: all checked
            requireView().findViewById<CheckBox>(ViewIds.idMemberChecker05)
                .setBackgroundResource(2131230931)
        } else {
            // Reached only when at least one of 06 to 09 is unchecked; this tests whether all four
            // are.
            val clearState = !requireView().findViewById<CheckBox>(ViewIds.idMemberChecker06).isChecked &&
                !requireView().findViewById<CheckBox>(ViewIds.idMemberChecker07).isChecked &&
                !requireView().findViewById<CheckBox>(ViewIds.idMemberChecker08).isChecked &&
                !requireView().findViewById<CheckBox>(ViewIds.idMemberChecker09).isChecked
            if (clearState) {
                requireView().findViewById<CheckBox>(ViewIds.idMemberChecker05).isChecked = false
                // background: none checked
                requireView().findViewById<CheckBox>(ViewIds.idMemberChecker05)
                    .setBackgroundResource(2131230932)
            } else {
                // background: partly checked
                requireView().findViewById<CheckBox>(ViewIds.idMemberChecker05)
                    .setBackgroundResource(2131230933)
            }
        }
    }

    /**
     * Created once per fragment instance during construction, so it exists before onCreateView
     * registers it and is reused if the view is recreated. Both a user tap and
     * CompoundButton.performClick toggle a CheckBox before calling this listener, so isChecked
     * read here is already the new state.
     */
    private val clickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            // Dispatch compares against R.id constants while lookups use ViewIds, so both must
            // refer to the same ids; a view id with no branch does nothing.
            when (v.id) {
                // Toggling a required box only re-evaluates the next button; the all-agree box is
                // left as it is.
                R.id.idMemberChecker01, R.id.idMemberChecker02, R.id.idMemberChecker03, R.id.idMemberChecker04 ->
                    refreshNextButton()

                // 05 acts as master for 06 to 09: its new state is pushed down to them, and that
                // push then resets 05's background through updateCheckerAllState.
                R.id.idMemberChecker05 -> {
                    val checked = requireView().findViewById<CheckBox>(ViewIds.idMemberChecker05).isChecked
                    applyGroupTwoChecked(checked)
                }

                // Sub-item toggles only recompute 05 and leave the next button alone, since
                // refreshNextButton does not look at 06 to 09.
                R.id.idMemberChecker06, R.id.idMemberChecker07, R.id.idMemberChecker08, R.id.idMemberChecker09 ->
                    updateCheckerAllState()

                // Each of these opens WebPopupActivity through launchWebPopup with the same path
                // argument.
                R.id.idMemberCheckLayer01 -> launchWebPopup("")
                R.id.idMemberCheckLayer02 -> launchWebPopup("")
                R.id.idMemberCheckLayer03 -> launchWebPopup("")
                R.id.idMemberCheckLayer04 -> launchWebPopup("")
                R.id.idMemberCheckLayer05 -> launchWebPopup("")
                // performClick toggles the checkbox and re-enters this listener with the checkbox
                // as v, so the 06 to 09 branch runs for the forwarded tap.
                R.id.idMemberCheckLayer06 -> requireView().findViewById<CheckBox>(ViewIds.idMemberChecker06).performClick()
                R.id.idMemberCheckLayer07 -> requireView().findViewById<CheckBox>(ViewIds.idMemberChecker07).performClick()
                R.id.idMemberCheckLayer08 -> requireView().findViewById<CheckBox>(ViewIds.idMemberChecker08).performClick()
                R.id.idMemberCheckLayer09 -> requireView().findViewById<CheckBox>(ViewIds.idMemberChecker09).performClick()

                // Same forwarding for 01 to 05. Forwarding to 05 ends in the master branch above,
                // so tapping that row toggles 05 together with all of 06 to 09.
                R.id.idMemberCheckerLayer01 -> requireView().findViewById<CheckBox>(ViewIds.idMemberChecker01).performClick()
                R.id.idMemberCheckerLayer02 -> requireView().findViewById<CheckBox>(ViewIds.idMemberChecker02).performClick()
                R.id.idMemberCheckerLayer03 -> requireView().findViewById<CheckBox>(ViewIds.idMemberChecker03).performClick()
                R.id.idMemberCheckerLayer04 -> requireView().findViewById<CheckBox>(ViewIds.idMemberChecker04).performClick()
                R.id.idMemberCheckerLayer05 -> requireView().findViewById<CheckBox>(ViewIds.idMemberChecker05).performClick()

                // Sets 01 to 09 to the all-agree state and animates the layout. Checking slides
                // the text block up by the checker block's height and hides that block; unchecking
                // slides it back.
                R.id.idMemberCheckerAll -> {
                    val checkerAll = requireView().findViewById<CheckBox>(ViewIds.idMemberCheckerAll)
                    if (checkerAll.isChecked) {
                        // Posted so the height is read when the queued task runs on the UI thread,
                        // after any pending layout, not during this click.
                        requireView().findViewById<LinearLayout>(ViewIds.idMemberCheckerLayer).post(object : Runnable {
                            override fun run() {
                                // For example, with a checker block 400 px tall, the text block
                                // moves to translationY -400 over 500 ms at constant speed.
                                requireView().findViewById<LinearLayout>(ViewIds.idMemberTxtLayer).animate()
                                    .translationY(-(requireView().findViewById<LinearLayout>(ViewIds.idMemberCheckerLayer).height).toFloat())
                                    .setDuration(500L)
                                    .setInterpolator(LinearInterpolator())
                                    .withStartAction(object : Runnable {
                                        override fun run() {
                                            // The fade runs alongside the slide. INVISIBLE at the
                                            // end still keeps the block's layout space, so the
                                            // slide distance stays valid.
                                            requireView().findViewById<LinearLayout>(ViewIds.idMemberCheckerLayer).animate().alpha(0f).start()
                                        }
                                    })
                                    .withEndAction(object : Runnable {
                                        override fun run() {
                                            requireView().findViewById<LinearLayout>(ViewIds.idMemberCheckerLayer).visibility = View.INVISIBLE
                                        }
                                    })
                                    .start()
                            }
                        })
                    } else {
                        // The target is the text block's height minus itself, which is 0, so the
                        // block returns to its untranslated position whatever its height.
                        requireView().findViewById<LinearLayout>(ViewIds.idMemberTxtLayer).animate()
                            .translationY((requireView().findViewById<LinearLayout>(ViewIds.idMemberTxtLayer).height).toFloat() -
                                requireView().findViewById<LinearLayout>(ViewIds.idMemberTxtLayer).height)
                            .setDuration(500L)
                            .setInterpolator(LinearInterpolator())
                            .withStartAction(object : Runnable {
                                override fun run() {
                                    // Reverses the checked branch: the checker block's alpha goes
                                    // back to 1 as the slide starts, and its visibility is
                                    // restored when the slide ends.
                                    requireView().findViewById<LinearLayout>(ViewIds.idMemberCheckerLayer).animate().alpha(1f).start()
                                }
                            })
                            .withEndAction(object : Runnable {
                                override fun run() {
                                    requireView().findViewById<LinearLayout>(ViewIds.idMemberCheckerLayer).visibility = View.VISIBLE
                                }
                            })
                            .start()
                    }
                    // Runs right after the animation starts, not after it ends. It re-reads the
                    // all-agree box and applies that state to all nine boxes. refreshNextButton
                    // must follow, because setting isChecked does not reach this listener.
                    applyGroupOneChecked(requireView().findViewById<CheckBox>(ViewIds.idMemberCheckerAll).isChecked)
                    refreshNextButton()
                }

                R.id.idMemberNextBtn -> {
                    // The cast throws ClassCastException if any other activity hosts this
                    // fragment. Only 06 to 09 are sent, each as Y or N. For example, with only 06
                    // and 09 checked, the result is agreeSms=Y, agreeEmail=N, agreeTel=N and
                    // agreePost=Y. All four are stored before navigateToPage(1) is called.
                    val activity = getActivity() as MembershipJoinActivity
                    activity.putJoinParam("agreeSms", if (requireView().findViewById<CheckBox>(ViewIds.idMemberChecker06).isChecked) "Y" else "N")
                    (getActivity() as MembershipJoinActivity).putJoinParam("agreeEmail",
                        if (requireView().findViewById<CheckBox>(ViewIds.idMemberChecker07).isChecked) "Y" else "N")
                    (getActivity() as MembershipJoinActivity).putJoinParam("agreeTel",
                        if (requireView().findViewById<CheckBox>(ViewIds.idMemberChecker08).isChecked) "Y" else "N")
                    (getActivity() as MembershipJoinActivity).putJoinParam("agreePost",
                        if (requireView().findViewById<CheckBox>(ViewIds.idMemberChecker09).isChecked) "Y" else "N")
                    (getActivity() as MembershipJoinActivity).navigateToPage(1)
                }
            }
        }
    }

    /**
     * Appends url to Analytics.getBaseUrl() and passes the result through Analytics.buildUrl. It
     * then starts WebPopupActivity with that value as the "url" extra and with webTitleType set to
     * 2.
     */
    private fun launchWebPopup(url: String) {
        val intent = Intent(getContext(), WebPopupActivity::class.java)
        intent.putExtra("webTitleType", 2)
        intent.putExtra("url", Analytics.buildUrl(Analytics.getBaseUrl() + url))
        startActivity(intent)
    }
}
