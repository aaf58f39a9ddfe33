/*
 * Shows one service centre, read from the serialized "centerInfo" argument, as a marker on a map,
 * fills in its name and address, and sets click listener objects on the close, destination, dial
 * and other buttons. When location is on and the app has permission, it asks the fused client for
 * the last location and passes the result to LocationSuccessListener. showRouteBetween draws a
 * straight two-point line and sends the coordinates to the presenter. The presenter answers
 * through showResult, which writes the distance, time and fare into the layout. onDestroyView
 * removes the location callback and disposes of the presenter.
 */
package com.privalix.android.ui.maintenance.reservation.popup

import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.map.overlay.GeoPoint
import app.map.overlay.LineStyle
import app.map.overlay.MapMarker
import app.map.overlay.TMapView
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.privalix.android.base.BaseActivity
import com.privalix.android.data.AsCenterData
import com.privalix.android.data.RpResultData
import com.privalix.android.rnw.R
import com.privalix.android.ui.dialogs.ConfirmDialog
import com.privalix.android.ui.maintenance.reservation.RpResultView
import com.privalix.android.ui.utils.LocationHelper
import java.text.DecimalFormat
import java.util.concurrent.atomic.AtomicReference

/** A service centre on the map with my position: the route, its distance, time and fare, and the centre's phone. */
class MaintenancePositionFragment : Fragment(), RpResultView {
    lateinit var tMap: TMapView
    lateinit var layoutView: View
    var location: Location? = null
    var centerPoint: GeoPoint? = null
    var destPoint: GeoPoint? = null
    /**
     * Replaced with a new line on each showRouteBetween call, so it holds only the latest route.
     */
    var polyline = LineStyle()
    private lateinit var presenter: MaintenancePositionPresenterImpl
    private lateinit var locationHelper: LocationHelper

    /**
     * Each update builds a new LocationSuccessListener and passes it the result's last location.
     * onDestroyView unregisters this same object, so it must stay a single property and must not
     * be rebuilt.
     */
    val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            LocationSuccessListener(locationHelper, this@MaintenancePositionFragment).onSuccess(result.lastLocation)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        layoutView = inflater.inflate(R.layout.fragment_maintenance_position_maint, container, false)
        // The presenter gets this fragment as its view and answers through showResult, showMessage
        // and the loading methods below.
        presenter = MaintenancePositionPresenterImpl(this, requireActivity().application)
        locationHelper = LocationHelper(requireContext())
        tMap = TMapView(requireContext())
        tMap.setSKTMapApiKey(getString(R.string.tmap_api_key))
        layoutView.findViewById<FrameLayout>(R.id.idMapContainer).addView(tMap)
        layoutView.findViewById<View>(R.id.idBtnClose).setOnClickListener(CloseActivityClickListener(AtomicReference<FragmentActivity?>(activity)))

        // If the argument is missing or of another type, the layout comes back with no marker, no
        // button listeners besides close, and no location request, and destPoint stays null.
        val center = arguments?.getSerializable("centerInfo") as? AsCenterData.Data ?: return layoutView
        destPoint = GeoPoint(center.assLat.toDouble(), center.assLon.toDouble())
        tMap.addMarkerItem("center", MapMarker().apply {
            setIcon(BitmapFactory.decodeResource(resources, R.drawable.icon_default_mark_on))
            setPosition(.5f, 1f)
            setTMapPoint(destPoint)
        })
        // The longitude goes first here, and the latitude second.
        tMap.setCenterPoint(destPoint!!.getLon(), destPoint!!.getLat(), false)
        layoutView.findViewById<TextView>(R.id.idTextCenterName).text = center.asrName
        layoutView.findViewById<TextView>(R.id.idTextCenterAddress).text = center.asrAddr
        layoutView.findViewById<View>(R.id.idBtnDestination).setOnClickListener(DestinationClickListener(center, this, center))
        layoutView.findViewById<View>(R.id.idBtnDial).setOnClickListener(DialClickListener(center, this, center))
        layoutView.findViewById<View>(R.id.idBtnElecCarLevel).setOnClickListener(ElecCarLevelClickListener(layoutView, center, this, center))
        // post delays the move to the centre until the view's message queue runs it, which is
        // after this method has returned.
        layoutView.post(MoveMapToCenterRunnable(AtomicReference(destPoint), this))

        // If location is on but neither permission is granted, nothing is requested, and the route
        // and its figures stay empty.
        if (!locationHelper.isLocationEnabled()) {
            ConfirmDialog(requireActivity(), "위치정보 사용 설정이 되어 있지 않습니다. 설정화면으로 이동하시겠습니까?", ResetLocationAction(locationHelper))
        } else if (locationHelper.hasLocationPermission()) {
            // Loading starts before the asynchronous lastLocation task, and its success listener
            // receives the result.
            showLoading()
            locationHelper.getFusedLocationClient().lastLocation.addOnSuccessListener(LocationSuccessListener(locationHelper, this))
        }
        return layoutView
    }

    /** The line from my position to the centre, and its distance, time and fare from the server. */
    fun showRouteBetween(lat: Double, lon: Double, destLat: Double, destLon: Double) {
        polyline = LineStyle().apply {
            setColor(Color.parseColor("#36A9E0"))
            setWidth(8f)
            addPoint(GeoPoint(lat, lon))
            addPoint(GeoPoint(destLat, destLon))
        }
        showPolyline(polyline)
        // The order is longitude then latitude for the start point, and then the same for the
        // destination. The presenter receives the list in this order.
        submitResults(arrayListOf("$lon", "$lat", "$destLon", "$destLat"))
    }

    fun showPolyline(line: LineStyle) {
        tMap.addPOIItem("route", line)
    }

    fun submitResults(positions: ArrayList<String>) {
        presenter.submitPositionList(positions)
    }

    override fun showResult(result: RpResultData?) {
        val data = result?.data ?: return
        // totalTime is divided as seconds. For example, 5430 gives 90.5, which rounds to 91
        // minutes and is shown as 1 hour and 31 minutes on the next lines but one.
        val minutes = Math.round(data.totalTime.toDouble() / 60)
        // totalDistance is divided as metres. For example, 12345 gives 12.345, which "#.#" formats
        // as "12.3km".
        layoutView.findViewById<TextView>(R.id.idTextDistance).text = DecimalFormat("#.#").format(data.totalDistance.toDouble() / 1000) + "km"
        layoutView.findViewById<TextView>(R.id.idTextTime).text = getString(R.string.label_route_time, minutes / 60, minutes % 60)
        layoutView.findViewById<TextView>(R.id.idTextFare).text = data.totalFare
    }

    override fun showMessage(error: String?) {
        Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show()
    }

    override fun showToast(msg: String) = showMessage(msg)

    /**
     * This does nothing when the host activity is not a BaseActivity. hideLoading behaves the same
     * way.
     */
    override fun showLoading() {
        (activity as? BaseActivity)?.showLoading()
    }

    override fun hideLoading() {
        (activity as? BaseActivity)?.hideLoading()
    }

    fun hideProgress() = hideLoading()

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering the callback on teardown keeps location results from reaching a view that
        // has been destroyed.
        locationHelper.getFusedLocationClient().removeLocationUpdates(locationCallback)
        presenter.dispose()
    }
}
