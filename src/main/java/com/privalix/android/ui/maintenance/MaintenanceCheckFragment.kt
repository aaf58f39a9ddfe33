/*
 * Shows an agreement step with two consent check boxes and an "all" box, and enables Next only
 * while both consents are checked. Next reports each consent as "Y" or "N" to the hosting
 * MaintenanceActivity, and tapping a policy row opens WebPopupActivity with that policy's URL. A
 * single click listener dispatches on view id. View lookups go through a lazily created id-to-view
 * map that is cleared in onDestroyView, so a new view hierarchy is looked up afresh.
 */
package com.privalix.android.ui.maintenance

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.fragment.app.Fragment
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R
import com.privalix.android.ui.popup.WebPopupActivity
import android.widget.CompoundButton

class MaintenanceCheckFragment : Fragment() {

    /**
     * Null until the first lookup; emptied in onDestroyView so views from a destroyed layout are
     * not handed out.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Each access goes through findCachedView; the cast or !! throws if the view is absent, as
     * before onCreateView returns or after onDestroyView.
     */
    private val idMaintenanceCheckerAll get() = findCachedView(R.id.idMaintenanceCheckerAll) as CompoundButton
    private val idMaintenanceChecker01 get() = findCachedView(R.id.idMaintenanceChecker01) as CompoundButton
    private val idMaintenanceChecker02 get() = findCachedView(R.id.idMaintenanceChecker02) as CompoundButton
    private val idMaintenanceCheckerLayer get() = findCachedView(R.id.idMaintenanceCheckerLayer)!!
    private val idMaintenanceTop02 get() = findCachedView(R.id.idMaintenanceTop02)!!
    private val idMaintenanceNextBtn get() = findCachedView(R.id.idMaintenanceNextBtn)!!
    /**
     * Used only on the freshly inflated root in onCreateView, where the fragment's own view is not
     * yet set and the cache cannot find anything.
     */
    private val View.idMaintenanceChecker01: View get() = findViewById(R.id.idMaintenanceChecker01)
    private val View.idMaintenanceChecker02: View get() = findViewById(R.id.idMaintenanceChecker02)
    private val View.idMaintenanceCheckerAll: View get() = findViewById(R.id.idMaintenanceCheckerAll)
    private val View.idMaintenanceCheckLayer01: View get() = findViewById(R.id.idMaintenanceCheckLayer01)
    private val View.idMaintenanceCheckLayer02: View get() = findViewById(R.id.idMaintenanceCheckLayer02)
    private val View.idMaintenanceNextBtn: View get() = findViewById(R.id.idMaintenanceNextBtn)

    private val clickListener = object : View.OnClickListener{
        override fun onClick(view: View) {
            when(view.id){
                // Posting waits for layout, so both heights are measured; the layer slides by top
                // height minus layer height, for example 300 minus 120 moves it down 180 px, fades
                // to alpha 0, and then becomes invisible.
                R.id.idMaintenanceCheckerAll -> { // 모두 동의
                    if (idMaintenanceCheckerAll.isChecked) {
                        idMaintenanceCheckerLayer.post {
                            val heightDiff =
                                idMaintenanceTop02.height.toFloat() - idMaintenanceCheckerLayer.height
                            idMaintenanceCheckerLayer
                                .animate()
                                .translationY(heightDiff)
                                .setDuration(200)
                                .setInterpolator(LinearInterpolator())
                                .withStartAction {
                                    idMaintenanceCheckerLayer
                                        .animate()
                                        .alpha(0f)
                                        .start()
                                }.withEndAction {
                                    findCachedView(R.id.idMaintenanceCheckerLayer)?.visibility = View.INVISIBLE // the step may be gone by then
                                }
                                .start()
                        }
                    } else {
                        // This difference is always 0, so the layer slides back to its
                        // untranslated position; it is made visible at the start and faded back in
                        // at the end.
                        val heightDiff =
                            idMaintenanceCheckerLayer.height.toFloat() - idMaintenanceCheckerLayer.height
                        idMaintenanceCheckerLayer
                            .animate()
                            .translationY(heightDiff)
                            .setDuration(200)
                            .setInterpolator(LinearInterpolator())
                            .withStartAction {
                                idMaintenanceCheckerLayer.visibility = View.VISIBLE
                            }.withEndAction {
                                idMaintenanceCheckerLayer
                                    .animate()
                                    .alpha(1f)
                                    .start()
                            }
                            .start()
                    }
                    // Both individual boxes follow the all box.
                    setCheckersChecked(idMaintenanceCheckerAll.isChecked)
                    updateNextButtonState()
                }
                // Only the Next state is recomputed; the all box keeps its current state.
                R.id.idMaintenanceChecker01 -> {
                    updateNextButtonState()
                }
                R.id.idMaintenanceChecker02 -> {
                    updateNextButtonState()
                }
                R.id.idMaintenanceCheckLayer01 -> {
                    openWebPopup(1)
                }
                R.id.idMaintenanceCheckLayer02 -> {
                    openWebPopup(2)
                }
                R.id.idMaintenanceNextBtn -> {
                    // The activity cast requires this fragment to be hosted by
                    // MaintenanceActivity.
                    val service = if (idMaintenanceChecker01.isChecked) "Y" else "N"
                    val privacy = if (idMaintenanceChecker02.isChecked) "Y" else "N"

                    (activity as MaintenanceActivity).submitAgreements(service, privacy)
                }
            }
        }
    }

    /**
     * Setting isChecked in code does not fire the OnClickListener, so the Next state is refreshed
     * here explicitly.
     */
    private fun setCheckersChecked(b: Boolean) {
        idMaintenanceChecker01.isChecked = b
        idMaintenanceChecker02.isChecked = b
        updateNextButtonState()
    }

    private fun updateNextButtonState() {
        idMaintenanceNextBtn.isEnabled = idMaintenanceChecker01.isChecked && idMaintenanceChecker02.isChecked
    }

    private fun openWebPopup(type: Int) {
        // Type 1 selects the service terms and any other value selects the privacy terms.
        val url = if (type == 1) {
            Analytics.serviceTermsUrl()
        } else {
            Analytics.privacyTermsUrl()
        }

        Intent(context, WebPopupActivity::class.java).also {
            // WebPopupActivity receives the page under the extra key "url".
            it.putExtra("url", url)
            startActivity(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_maintenance_01, container, false)
        root.idMaintenanceChecker01.setOnClickListener(clickListener)
        root.idMaintenanceChecker02.setOnClickListener(clickListener)
        root.idMaintenanceCheckerAll.setOnClickListener(clickListener)
        root.idMaintenanceCheckLayer01.setOnClickListener(clickListener)
        root.idMaintenanceCheckLayer02.setOnClickListener(clickListener)
        root.idMaintenanceNextBtn.setOnClickListener(clickListener)
        return root
    }


    override fun onDestroyView() {
        super.onDestroyView()

        // Drops views of the destroyed hierarchy; the next lookup rebuilds entries from the new
        // view.
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    fun findCachedView(resId: Int): View? {
        // The map is created on first use, and clearViewCache before that is a no-op.
        if (viewCache == null) {
            viewCache = HashMap()
        }

        return if (viewCache!![resId] != null) {
            viewCache!![resId]
        } else {
            // Returns null without caching while the fragment has no view; a found view, or a null
            // result, is stored, and a stored null is looked up again next time because the check
            // above tests for non-null.
            val view = view ?: return null
            val layout = view.findViewById<View>(resId)
            viewCache!![resId] = layout
            layout
        }
    }

}
