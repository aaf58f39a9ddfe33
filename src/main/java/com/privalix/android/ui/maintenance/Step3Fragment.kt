/*
 * A Fragment where the user picks maintenance parts to reserve, grouped into engine, chassis,
 * premium and other sections. onCreateView reads the category and reserve values from
 * MaintenanceActivity, asks PartsListPresenter for the parts list, and inflates the screen.
 * showPartsList splits the result into four lists, each with its own PartsReserveAdapter and
 * RecyclerView. Each adapter's event handler forwards checked counts and selection flags to the
 * other adapters. A check writes into the lists, which are the state shared by every method here;
 * the Next click later reads them to build the reservation parameters it passes to the activity.
 */
package com.privalix.android.ui.maintenance

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privalix.android.ViewIds
import com.privalix.android.base.BaseActivity
import com.privalix.android.base.connect.PartsReserveAdapter
import com.privalix.android.ui.helpers.SessionManager
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.data.PartsListData
import com.privalix.android.rnw.R

/**
 * Also acts as the PartsListView for PartsListPresenter, which calls showPartsList, showMessage
 * and the progress callbacks.
 */
class Step3Fragment : androidx.fragment.app.Fragment(), PartsListView {

    companion object Factory2 {
        /**
         * Puts the code under the "category" argument key; onCreateView reads that key back, using
         * "M" when the fragment has no arguments.
         */
        fun newInstance(code: String): Step3Fragment {
            val dialog = Step3Fragment()
            val args = Bundle()
            args.putString("category", code)
            dialog.arguments = args
            return dialog
        }

    }

    /**
     * Created in onCreateView with this fragment as its view, so presenter callbacks land in
     * showPartsList and the other overrides.
     */
    private lateinit var presenter: PartsListPresenter

    /**
     * Parts are kept only when their servicetype equals this value, and it is sent as "repairType"
     * on Next.
     */
    private var category : String = ""

    /**
     * Read from the activity's "serviceType2" reserve value and passed unchanged to every adapter.
     */
    private var serviceType : String = ""


    /**
     * All four are assigned in showPartsList. Every handler body refers to all of them, so they
     * must be set before any adapter callback runs.
     */
    private lateinit var engineAdapter: PartsReserveAdapter
    private lateinit var chassisAdapter: PartsReserveAdapter
    private lateinit var etcAdapter : PartsReserveAdapter
    private lateinit var premiumAdapter : PartsReserveAdapter
    /**
     * The checked flags on these items are the state read by the Next click, updateNextButtonState
     * and applyPartRules; the matching adapter is built on each list.
     */
    private lateinit var engineArray : ArrayList<PartsListData.Data>
    private lateinit var chassisArray : ArrayList<PartsListData.Data>
    private lateinit var etcArray : ArrayList<PartsListData.Data>
    private lateinit var premiumArray : ArrayList<PartsListData.Data>

    /**
     * Recomputes two flags from the lists. Any checked item enables Next. Only a checked premium
     * item whose code lacks "Z8" sets the flag pushed to the adapters through
     * setParentEnabledValue. Example: with only a premium "Z8" item checked, Next is enabled but
     * the adapters receive false.
     */
    private fun updateNextButtonState() {
        var hasAnyChecked = false
        var hasChassisEngineEtcChecked = false

        engineArray.forEach { if (it.isChecked) hasAnyChecked = true }
        chassisArray.forEach { if (it.isChecked) hasAnyChecked = true }
        etcArray.forEach { if (it.isChecked) hasAnyChecked = true }

        // A checked premium item counts toward hasAnyChecked even when its code contains "Z8".
        premiumArray.forEach {
            if (it.isChecked) {
                hasAnyChecked = true
                if (!it.code.contains("Z8")) {
                    hasChassisEngineEtcChecked = true
                }
            }
        }

// chassisAdapter / etcAdapter / engineAdapter / premiumAdapter 에 주입
        chassisAdapter.setParentEnabledValue(hasChassisEngineEtcChecked)
        etcAdapter.setParentEnabledValue(hasChassisEngineEtcChecked)
        engineAdapter.setParentEnabledValue(hasChassisEngineEtcChecked)
        premiumAdapter.setParentEnabledValue(hasChassisEngineEtcChecked)

        // Next is disabled when nothing is checked. The Next click relies on this, because it
        // trims one character from strings that would then be empty.
        requireView().findViewById<TextView>(ViewIds.idMaintenanceNextBtn).isEnabled = hasAnyChecked
    }

    /**
     * Changes no data. It only calls notifyItemChanged on unchecked rows whose codes are related
     * to the toggled item's code, using the index in each list as the adapter position. All
     * matching is by substring.
     */
    private fun applyPartRules(item: PartsListData.Data) {

        // Order matters because "S3_1" and "S3_2" both contain "S3". For a toggled "S3_1", every
        // unchecked row containing "S3" is rebound except rows containing "S3_2". The "S3_2"
        // branch mirrors this, and only other "S3_3" codes fall through to the third branch.
        if (item.code.contains("S3_1")) {
            engineArray.forEachIndexed { i, e -> if (e.code.contains("S3") && !e.code.contains("S3_2") && !e.isChecked) engineAdapter.notifyItemChanged(i) }
            chassisArray.forEachIndexed { i, e -> if (e.code.contains("S3") && !e.code.contains("S3_2") && !e.isChecked) chassisAdapter.notifyItemChanged(i) }
            etcArray.forEachIndexed { i, e -> if (e.code.contains("S3") && !e.code.contains("S3_2") && !e.isChecked) etcAdapter.notifyItemChanged(i) }
            premiumArray.forEachIndexed { i, e -> if (e.code.contains("S3") && !e.code.contains("S3_2") && !e.isChecked) premiumAdapter.notifyItemChanged(i) }
        } else if (item.code.contains("S3_2")) {
            engineArray.forEachIndexed { i, e -> if (e.code.contains("S3") && !e.code.contains("S3_1") && !e.isChecked) engineAdapter.notifyItemChanged(i) }
            chassisArray.forEachIndexed { i, e -> if (e.code.contains("S3") && !e.code.contains("S3_1") && !e.isChecked) chassisAdapter.notifyItemChanged(i) }
            etcArray.forEachIndexed { i, e -> if (e.code.contains("S3") && !e.code.contains("S3_1") && !e.isChecked) etcAdapter.notifyItemChanged(i) }
            premiumArray.forEachIndexed { i, e -> if (e.code.contains("S3") && !e.code.contains("S3_1") && !e.isChecked) premiumAdapter.notifyItemChanged(i) }
        } else if (item.code.contains("S3_3")) {
            // Here every unchecked "S3" row is rebound, including rows containing "S3_1" and
            // "S3_2".
            engineArray.forEachIndexed { i, e -> if (e.code.contains("S3") && !e.isChecked) engineAdapter.notifyItemChanged(i) }
            chassisArray.forEachIndexed { i, e -> if (e.code.contains("S3") && !e.isChecked) chassisAdapter.notifyItemChanged(i) }
            etcArray.forEachIndexed { i, e -> if (e.code.contains("S3") && !e.isChecked) etcAdapter.notifyItemChanged(i) }
            premiumArray.forEachIndexed { i, e -> if (e.code.contains("S3") && !e.isChecked) premiumAdapter.notifyItemChanged(i) }
        }

        // E1
        if (item.code.contains("E1")) {
            // This check is independent of the S3 chain, so a code holding both "S3_1" and "E1"
            // triggers both rebinds.
            engineArray.forEachIndexed { i, e -> if (e.code.contains("E1") && !e.isChecked) engineAdapter.notifyItemChanged(i) }
            chassisArray.forEachIndexed { i, e -> if (e.code.contains("E1") && !e.isChecked) chassisAdapter.notifyItemChanged(i) }
            etcArray.forEachIndexed { i, e -> if (e.code.contains("E1") && !e.isChecked) etcAdapter.notifyItemChanged(i) }
            premiumArray.forEachIndexed { i, e -> if (e.code.contains("E1") && !e.isChecked) premiumAdapter.notifyItemChanged(i) }
        }

        // Z1
        if (item.code.contains("Z1")) {
            // Rebinds unchecked "Z1" rows in all four lists.
            engineArray.forEachIndexed { i, e -> if (e.code.contains("Z1") && !e.isChecked) engineAdapter.notifyItemChanged(i) }
            chassisArray.forEachIndexed { i, e -> if (e.code.contains("Z1") && !e.isChecked) chassisAdapter.notifyItemChanged(i) }
            etcArray.forEachIndexed { i, e -> if (e.code.contains("Z1") && !e.isChecked) etcAdapter.notifyItemChanged(i) }
            premiumArray.forEachIndexed { i, e -> if (e.code.contains("Z1") && !e.isChecked) premiumAdapter.notifyItemChanged(i) }
            // Only a Z1 item from the premium group, with parentcode "P", also rebinds the
            // unchecked premium "Z8" rows.
            if (item.parentcode == "P") {
                premiumArray.forEachIndexed { i, e -> if (e.code.contains("Z8") && !e.isChecked) premiumAdapter.notifyItemChanged(i) }
            }
        }
    }


    /**
     * Rebuilds all four lists and adapters from scratch on every call. It uses requireView(), so
     * it works only once onCreateView has returned a view.
     */
    override fun showPartsList(data: PartsListData) {

        // Fresh lists mean a repeated load drops the previous check states instead of merging
        // them.
        engineArray = ArrayList()
        chassisArray = ArrayList()
        etcArray = ArrayList()
        premiumArray = ArrayList()

        // Items with another servicetype are dropped. Items with parentcode "E", "S" or "P" go to
        // engine, chassis or premium, and every other value, null included, goes to the etc list.
        data.data.forEach {
            if(it.servicetype == category) {
                when {
                    "E" == it.parentcode -> engineArray.add(it)
                    "S" == it.parentcode -> chassisArray.add(it)
                    "P" == it.parentcode -> premiumArray.add(it)
                    else -> etcArray.add(it)

                }
            }
        }



        // The chassis, etc and premium blocks below repeat this setup with their own list and
        // RecyclerView.
        engineAdapter = PartsReserveAdapter(requireContext(), engineArray, serviceType)
        engineAdapter.setEventHandler(object : PartsReserveAdapter.EventHandler {
            // The same count goes to all four adapters, the reporting adapter included, so every
            // section sees one shared count.
            override fun onCheckedCountChanged(count: Int) {
                engineAdapter.setCheckedCount(count)
                chassisAdapter.setCheckedCount(count)
                premiumAdapter.setCheckedCount(count)
                etcAdapter.setCheckedCount(count)
            }

            // The engine handler sends the flags to all four adapters, including itself.
            override fun onSelectionChanged(
                hasGI: Boolean,
                hasGV: Boolean,
                hasLE: Boolean,
                hasZ1: Boolean,
                hasE1_P: Boolean,
                hasE1_E: Boolean
            ) {
                chassisAdapter.setSelectionState(hasGI, hasGV, hasLE, hasZ1, hasE1_P, hasE1_E)
                engineAdapter.setSelectionState(hasGI, hasGV, hasLE, hasZ1, hasE1_P, hasE1_E)
                premiumAdapter.setSelectionState(hasGI, hasGV, hasLE, hasZ1, hasE1_P, hasE1_E)
                etcAdapter.setSelectionState(hasGI, hasGV, hasLE, hasZ1, hasE1_P, hasE1_E)
            }

            // The list is updated before the other two calls, because both read isChecked.
            // applyPartRules skips checked rows, so the toggled row itself is not rebound.
            override fun onItemChecked(position: Int, checked: Boolean) {
                engineArray[position].isChecked = checked   // source of truth 갱신
                updateNextButtonState()
                applyPartRules(engineArray[position])
            }
            // Shows a fixed message through MaintenanceActivity. activity!! throws if the fragment
            // is detached.
            override fun onLimitReached() {
                (activity!! as MaintenanceActivity).showMessage(
                    "선택하신 정비점은 최대 세 가지 정비항목을 예약할 수 있습니다. 추가 정비를 원하실 경우 방문 하셔서 별도 상담 후 진행하시기 바랍니다.",
                    true
                )
            }
        })

        // Each section uses a vertical LinearLayoutManager and declares a fixed size.
        requireView().findViewById<RecyclerView>(ViewIds.engineRecyclerView).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context!!)
        }
        requireView().findViewById<RecyclerView>(ViewIds.engineRecyclerView).adapter = engineAdapter


        chassisAdapter = PartsReserveAdapter(requireContext(), chassisArray, serviceType)
        chassisAdapter.setEventHandler(object : PartsReserveAdapter.EventHandler {
            override fun onCheckedCountChanged(count: Int) {
                engineAdapter.setCheckedCount(count)
                chassisAdapter.setCheckedCount(count)
                premiumAdapter.setCheckedCount(count)
                etcAdapter.setCheckedCount(count)
            }

            // The chassis, etc and premium handlers pass the flags only to the other three
            // adapters, not to their own.
            override fun onSelectionChanged(
                hasGI: Boolean,
                hasGV: Boolean,
                hasLE: Boolean,
                hasZ1: Boolean,
                hasE1_P: Boolean,
                hasE1_E: Boolean
            ) {
                engineAdapter.setSelectionState(hasGI, hasGV, hasLE, hasZ1, hasE1_P, hasE1_E)
                premiumAdapter.setSelectionState(hasGI, hasGV, hasLE, hasZ1, hasE1_P, hasE1_E)
                etcAdapter.setSelectionState(hasGI, hasGV, hasLE, hasZ1, hasE1_P, hasE1_E)
            }
            override fun onItemChecked(position: Int, checked: Boolean) {
                chassisArray[position].isChecked = checked   // source of truth 갱신
                updateNextButtonState()
                applyPartRules(chassisArray[position])
            }
            override fun onLimitReached() {
                (activity!! as MaintenanceActivity).showMessage(
                    "선택하신 정비점은 최대 세 가지 정비항목을 예약할 수 있습니다. 추가 정비를 원하실 경우 방문 하셔서 별도 상담 후 진행하시기 바랍니다.",
                    true
                )
            }
        })
        requireView().findViewById<RecyclerView>(ViewIds.chassisRecyclerView).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context!!)
        }
        requireView().findViewById<RecyclerView>(ViewIds.chassisRecyclerView).adapter = chassisAdapter

        etcAdapter = PartsReserveAdapter(requireContext(), etcArray, serviceType)
        etcAdapter.setEventHandler(object : PartsReserveAdapter.EventHandler {
            override fun onCheckedCountChanged(count: Int) {
                engineAdapter.setCheckedCount(count)
                chassisAdapter.setCheckedCount(count)
                premiumAdapter.setCheckedCount(count)
                etcAdapter.setCheckedCount(count)
            }

            override fun onSelectionChanged(
                hasGI: Boolean,
                hasGV: Boolean,
                hasLE: Boolean,
                hasZ1: Boolean,
                hasE1_P: Boolean,
                hasE1_E: Boolean
            ) {
                chassisAdapter.setSelectionState(hasGI, hasGV, hasLE, hasZ1, hasE1_P, hasE1_E)
                premiumAdapter.setSelectionState(hasGI, hasGV, hasLE, hasZ1, hasE1_P, hasE1_E)
                engineAdapter.setSelectionState(hasGI, hasGV, hasLE, hasZ1, hasE1_P, hasE1_E)
            }
            override fun onItemChecked(position: Int, checked: Boolean) {
                etcArray[position].isChecked = checked   // source of truth 갱신
                updateNextButtonState()
                applyPartRules(etcArray[position])
            }
            override fun onLimitReached() {
                (activity!! as MaintenanceActivity).showMessage(
                    "선택하신 정비점은 최대 세 가지 정비항목을 예약할 수 있습니다. 추가 정비를 원하실 경우 방문 하셔서 별도 상담 후 진행하시기 바랍니다.",
                    true
                )
            }
        })
        requireView().findViewById<RecyclerView>(ViewIds.etcRecyclerView).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context!!)
        }
        requireView().findViewById<RecyclerView>(ViewIds.etcRecyclerView).adapter = etcAdapter

        premiumAdapter = PartsReserveAdapter(requireContext(), premiumArray, serviceType)
        premiumAdapter.setEventHandler(object : PartsReserveAdapter.EventHandler {
            override fun onCheckedCountChanged(count: Int) {
                engineAdapter.setCheckedCount(count)
                chassisAdapter.setCheckedCount(count)
                premiumAdapter.setCheckedCount(count)
                etcAdapter.setCheckedCount(count)
            }

            override fun onSelectionChanged(
                hasGI: Boolean,
                hasGV: Boolean,
                hasLE: Boolean,
                hasZ1: Boolean,
                hasE1_P: Boolean,
                hasE1_E: Boolean
            ) {
                chassisAdapter.setSelectionState(hasGI, hasGV, hasLE, hasZ1, hasE1_P, hasE1_E)
                engineAdapter.setSelectionState(hasGI, hasGV, hasLE, hasZ1, hasE1_P, hasE1_E)
                etcAdapter.setSelectionState(hasGI, hasGV, hasLE, hasZ1, hasE1_P, hasE1_E)
            }

            override fun onItemChecked(position: Int, checked: Boolean) {
                premiumArray[position].isChecked = checked   // source of truth 갱신
                updateNextButtonState()
                applyPartRules(premiumArray[position])
            }
            override fun onLimitReached() {
                (activity!! as MaintenanceActivity).showMessage(
                    "선택하신 정비점은 최대 세 가지 정비항목을 예약할 수 있습니다. 추가 정비를 원하실 경우 방문 하셔서 별도 상담 후 진행하시기 바랍니다.",
                    true
                )
            }
        })
        requireView().findViewById<RecyclerView>(ViewIds.premiumRecyclerView).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context!!)
        }
        requireView().findViewById<RecyclerView>(ViewIds.premiumRecyclerView).adapter = premiumAdapter



        // A section whose list is empty after filtering is hidden with GONE, so it takes no space
        // in the layout.
        if (engineArray.size > 0) {
            requireView().findViewById<LinearLayout>(ViewIds.idMaintenance04LayerEngine).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(ViewIds.idMaintenance04LayerEngine).visibility = View.GONE
        }

        if (chassisArray.size > 0) {
            requireView().findViewById<LinearLayout>(ViewIds.idMaintenance04LayerChassis).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(ViewIds.idMaintenance04LayerChassis).visibility = View.GONE
        }

        if (etcArray.size > 0) {
            requireView().findViewById<LinearLayout>(ViewIds.idMaintenance04LayerEtc).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(ViewIds.idMaintenance04LayerEtc).visibility = View.GONE
        }

        if (premiumArray.size > 0) {
            requireView().findViewById<LinearLayout>(ViewIds.idMaintenance04LayerPremium).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(ViewIds.idMaintenance04LayerPremium).visibility = View.GONE
        }

    }

    /**
     * Delegates to MaintenanceActivity. The !! throws if the presenter calls back after the
     * fragment has detached.
     */
    override fun showMessage(msg: String) {
        (activity!! as MaintenanceActivity).showMessage(msg,true)
    }

    /**
     * Loading is shown and hidden by the host, which must be a BaseActivity.
     */
    override fun hideProgress() {
        (activity!! as BaseActivity).hideLoading()
    }

    override fun showProgress() {
        (activity!! as BaseActivity).showLoading()
    }



    /**
     * One listener for the category, back and Next views; it branches on the id of the clicked
     * view.
     */
    private val clickListener = object : View.OnClickListener {

        override fun onClick(v: View) {
            when (v.getId()) {
                // The numbers passed to onAgreementSent pick the activity's next action: 2 for the
                // category button, 5 after Next, 4 for back.
                ViewIds.categoryButton -> (activity as MaintenanceActivity).onAgreementSent(2)
                R.id.idMaintenanceNextBtn -> {

                    // Walks engine, chassis, etc and premium in that order, appending each checked
                    // item's code and codename with a trailing "/". A null price counts as 0.
                    val reserveParam = StringBuffer()
                    val reservePartsParam = StringBuffer()
                    var priceSum = 0
                    engineArray.forEach {
                        if (it.isChecked) {
                            reserveParam.append(it.code+"/")
                            reservePartsParam.append(it.codename+"/")
                            priceSum += it.price ?: 0
                        }
                    }

                    chassisArray.forEach {
                        if (it.isChecked) {
                            reserveParam.append(it.code+"/")
                            reservePartsParam.append(it.codename+"/")
                            priceSum += it.price ?: 0
                        }
                    }

                    etcArray.forEach {
                        if (it.isChecked) {
                            reserveParam.append(it.code+"/")
                            reservePartsParam.append(it.codename+"/")
                            priceSum += it.price ?: 0
                        }
                    }

                    premiumArray.forEach {
                        if (it.isChecked) {
                            reserveParam.append(it.code+"/")
                            reservePartsParam.append(it.codename+"/")
                            // A checked premium "Z8" item is still listed, but it adds no price
                            // while premiumAdapter reports the parent as enabled. Example: engine
                            // A at 10000 and premium Z8 at 5000 with the parent enabled give codes
                            // "A/Z8" and price "10000".
                            if(premiumAdapter.isParentEnabled() && it.code.contains("Z8")){
                                // Z8 adds no price while a parent item is enabled
                            } else {
                                priceSum += it.price ?: 0
                            }
                        }
                    }

                    // Drops the final "/". This needs at least one checked item; with none the
                    // length would be -1 and setLength throws.
                    reserveParam.setLength(reserveParam.length-1)
                    reservePartsParam.setLength(reservePartsParam.length-1)
                    (activity as MaintenanceActivity).putReserveParam("repairType", category)
                    (activity as MaintenanceActivity).putReserveParam("consumpCodes", reserveParam.toString())
                    (activity as MaintenanceActivity).putReserveParam("codename", reservePartsParam.toString())
                    (activity as MaintenanceActivity).putReserveParam("price", priceSum.toString())

                    (activity as MaintenanceActivity).onAgreementSent(5)
                }
                // Back only notifies the activity, and the current selection is not saved.
                ViewIds.backButton -> (activity as MaintenanceActivity).onAgreementSent(4)
            }

        }
    }

    /**
     * Builds the request and starts the load before inflating. showPartsList needs this view, so
     * it works only if the presenter delivers after this method has returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        serviceType = (activity as MaintenanceActivity).getReserveParam("serviceType2")
        Log.i(">>>프레그4",serviceType.toString())
        // Without arguments the category defaults to "M". With arguments the "category" string
        // must be present, or the !! throws.
        category = if(arguments != null) arguments!!.getString("category")!! else "M"

        // activity!! and vehiclesData!! throw if the fragment is detached or no vehicle data is
        // stored in the app preferences.
        presenter = PartsListPresenter(this, activity!!.application)
        val app = SessionManager.getAppPref(activity!!)
        val param = HashMap<String, String>()
        // "ev" is sent only for "Y". Otherwise the key is absent rather than set to another value.
        if(app.vehiclesData!!.hasElecEngine == "Y"){
            param.put("ev", "Y")        // 전기차여부
        }
        // Sends the activity's "gongim" value when it is non-empty and "" otherwise, so the key is
        // always present.
        if((activity as MaintenanceActivity).getReserveParam("gongim") != ""){
            param.put("gongim", (activity as MaintenanceActivity).getReserveParam("gongim"))
        } else {
            param.put("gongim", "")
        }

        // The comparison is with the text "null", not a null reference; in that case "Q,M" is
        // sent.
        param.put("svcType", if((activity as MaintenanceActivity).getReserveParam("svcType") != "null") (activity as MaintenanceActivity).getReserveParam("svcType") else "Q,M")     // 정비유형
        param.put("vin", app.vehiclesData!!.vin)
        param.put("consolidation", app.consolidation)     // 통합계약유무

        // Sent before the view exists; the result comes back through showPartsList, showMessage
        // and the progress callbacks.
        presenter.loadPartsList(param)


        val view = inflater.inflate(R.layout.fragment_maintenance_04, container, false)

        // Sets the two heading labels per category. "Q" and "G" hide the parts description and
        // every other category shows it.
        when (category) {
            "Q" -> {
                view.findViewById<BaseTextView>(ViewIds.idMaintenance04Txt01).text = getString(R.string.label_maintenance03_02)
                view.findViewById<BaseTextView>(ViewIds.idMaintenance04Txt02).text = getString(R.string.label_maintenance03_03)
                view.findViewById<BaseTextView>(ViewIds.idMaintenance04PartsDesc).visibility = View.GONE
            }
            "G" -> {
                view.findViewById<BaseTextView>(ViewIds.idMaintenance04Txt01).text = getString(R.string.label_maintenance03_04)
                view.findViewById<BaseTextView>(ViewIds.idMaintenance04Txt02).text = getString(R.string.label_maintenance03_05)
                view.findViewById<BaseTextView>(ViewIds.idMaintenance04PartsDesc).visibility = View.GONE
                // The text is set although the view was just hidden, so it shows only if something
                // later makes the view visible.
                view.findViewById<TextView>(ViewIds.idMaintenance04PartsDesc).text = getString(R.string.label_maintenance03_05_desc)
            }
            else -> {
                view.findViewById<BaseTextView>(ViewIds.idMaintenance04Txt01).text = getString(R.string.label_maintenance03_06)
                view.findViewById<BaseTextView>(ViewIds.idMaintenance04Txt02).text = getString(R.string.label_maintenance03_07)
                view.findViewById<BaseTextView>(ViewIds.idMaintenance04PartsDesc).visibility = View.VISIBLE
                view.findViewById<TextView>(ViewIds.idMaintenance04PartsDesc).text = getString(R.string.label_maintenance03_07_desc)
            }
        }

        // All three views share clickListener, which tells them apart by view id.
        view.findViewById<RelativeLayout>(ViewIds.categoryButton).setOnClickListener(clickListener)
        view.findViewById<BaseTextView>(ViewIds.backButton).setOnClickListener(clickListener)
        view.findViewById<BaseTextView>(ViewIds.idMaintenanceNextBtn).setOnClickListener(clickListener)

        return view
    }

    /**
     * Only calls super; the adapters and lists stay in the fields until the next showPartsList
     * replaces them.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
