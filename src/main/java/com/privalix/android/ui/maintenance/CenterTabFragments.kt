/*
 * These are tabs of a maintenance reservation step. Each fills one list of service centres through
 * its own presenter: by region in two levels, recently used, or near the device's last known
 * location. Every tab starts loading from the shared onCreateView with a "consolidation" value
 * from the session. Results come back through view callbacks and are filtered by the session's
 * isGongim flag. A tap writes the centre's fields into MaintenanceActivity's reservation
 * parameters and advances the step. Callbacks that arrive after the fragment is detached are
 * dropped.
 */
package com.privalix.android.ui.maintenance

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.gms.location.LocationServices
import com.privalix.android.base.BaseActivity
import com.privalix.android.base.BaseView
import com.privalix.android.data.AsCenterData
import com.privalix.android.data.Region02Data
import com.privalix.android.data.RegionData
import com.privalix.android.rnw.R
import com.privalix.android.ui.helpers.SessionManager

/** A list of service centres (or regions) to pick from; the pick goes on to the wizard's next step. */
abstract class CenterTabFragment : Fragment(), BaseView {
    /**
     * One list serves every stage; the region tab swaps its adapter and click listener as the user
     * drills down.
     */
    protected lateinit var listView: ListView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_center_tab_maint, container, false)
        listView = root.findViewById(R.id.idCenterList)
        // Runs on each view creation, so coming back to a tab whose view was destroyed loads its
        // list again.
        load(HashMap<String, String>().apply { put("consolidation", SessionManager.getAppPref(requireContext()).getConsolidation()) })
        return root
    }

    /**
     * Gets a new map each time, and subclasses add their own keys to it.
     */
    abstract fun load(params: HashMap<String, String>)

    /** Shows the centres, only the online-reservation ones when the checkbox is on. */
    fun showCenters(list: List<AsCenterData.Data>) {
        if (!isAdded) return // the answer came after the user left the step
        val online = SessionManager.getAppPref(requireContext()).isGongim
        // With isGongim off, the list passes unchanged. With it on, only centres whose gongim is
        // exactly "Y" remain; for example, [Y, N, null] keeps one.
        val centers = list.filter { !online || it.gongim == "Y" }
        // Each row shows the name and address on two lines. The filtered list is kept, so a tapped
        // position maps to the same centre.
        listView.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, centers.map { it.asrName + "\n" + it.asrAddr })
        listView.setOnItemClickListener { _, _, position, _ -> pick(centers[position]) }
    }

    private fun pick(center: AsCenterData.Data) {
        (activity as MaintenanceActivity).apply {
            // All fields are stored before onAgreementSent(2) is called, so they are in place when
            // the activity moves on.
            putReserveParam("asrRefCd", center.asrRefCode)
            putReserveParam("asrName", center.asrName)
            putReserveParam("asrTel", center.getTel(true))
            putReserveParam("serviceType2", center.serviceType2)
            putReserveParam("svcType", center.svctype)
            putReserveParam("gongim", center.gongim)
            onAgreementSent(2)
        }
    }

    fun showMessage(msg: String) {
        // requireContext would throw once the fragment is detached, so a late message is dropped
        // instead.
        if (!isAdded) return
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * as? turns a callback arriving with no activity into a no-op instead of a crash.
     */
    override fun showLoading() {
        (activity as? BaseActivity)?.showLoading()
    }

    override fun hideLoading() {
        (activity as? BaseActivity)?.hideLoading()
    }

    /**
     * Routes BaseView's toast to showMessage, so it gets the same isAdded guard instead of going
     * to the host activity.
     */
    override fun showToast(msg: String) = showMessage(msg)
}

/** By region, then sub-region. */
class RegionCenterTabFragment : CenterTabFragment(), RegionAsCenterView {
    private lateinit var presenter: ServiceCenterPresenter
    /**
     * Collects the choices on top of the consolidation value: asrArea1 after the first tap,
     * asrArea2 after the second.
     */
    private val params = HashMap<String, String>()

    /**
     * Copies the parameters so later taps extend one map. The presenter is created here because
     * load runs from the base onCreateView.
     */
    override fun load(params: HashMap<String, String>) {
        this.params.putAll(params)
        presenter = ServiceCenterPresenter(this, requireActivity().application)
        presenter.loadCenterRegion(params)
    }

    override fun showRegions(list: RegionData) {
        if (!isAdded) return
        listView.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, list.data.map { it.asrArea })
        // A tap on a region stores it as asrArea1 and asks for its sub-regions, which arrive in
        // showRegion02.
        listView.setOnItemClickListener { _, _, position, _ ->
            params["asrArea1"] = list.data[position].asrArea
            presenter.loadRegion02(params)
        }
    }

    override fun showRegion02(list: Region02Data) {
        if (!isAdded) return
        listView.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, list.data.map { it.asrArea })
        // A tap on a sub-region adds asrArea2 and asks for the centres of both levels, which
        // arrive through showAsCenters.
        listView.setOnItemClickListener { _, _, position, _ ->
            params["asrArea2"] = list.data[position].asrArea
            presenter.loadCenterList(params)
        }
    }

    override fun showAsCenters(list: AsCenterData) = showCenters(list.data)
}

/** The centres used recently. */
class RecentCenterTabFragment : CenterTabFragment(), AsCenterView {
    override fun load(params: HashMap<String, String>) {
        // Adds the session's vin to the consolidation value for the recent-centre request.
        params["vin"] = SessionManager.getAppPref(requireContext()).getVin()
        CenterListPresenter(this, requireActivity().application).loadCenters(params)
    }

    /**
     * A null answer shows an empty list rather than failing.
     */
    override fun showAsCenter(list: AsCenterData?) = showCenters(list?.data ?: arrayListOf())
}

/** The centres near the current position. */
class AroundCenterTabFragment : CenterTabFragment(), AroundAsCenterView {
    /**
     * Suppresses the location-permission lint check; nothing here asks for the permission.
     */
    @SuppressLint("MissingPermission")
    override fun load(params: HashMap<String, String>) {
        val presenter = AroundAsCenterPresenter(this, requireActivity().application)
        // Only the last known location is used. If it is null, no request is sent and the list
        // stays empty.
        LocationServices.getFusedLocationProviderClient(requireContext()).lastLocation.addOnSuccessListener { location ->
            if (location == null) return@addOnSuccessListener
            // Coordinates go as decimal strings; for example, 37.5 becomes "37.5".
            params["lat"] = location.latitude.toString()
            params["lon"] = location.longitude.toString()
            presenter.loadAroundAsCenters(params)
        }
    }

    override fun showAroundAsCenters(list: ArrayList<AsCenterData.Data>) = showCenters(list)
}
