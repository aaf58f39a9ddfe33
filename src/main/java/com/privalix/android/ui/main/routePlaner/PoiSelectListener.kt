/*
 * Handles a tap on a POI in the route planner's search results by turning the fragment into a
 * single-POI info view. A tap counts only while the nested search list is visible. It then hides
 * that list, stores the POI as the start or end point depending on the fragment's mode, and fills
 * the search bar and info panel. It also places a marker on the map centred on the POI. It wires
 * the set-address button so that a later tap adds the start or end marker and, once both points
 * exist, passes their coordinates to locateWithCoords. Finally it saves the POI as a recent search
 * in Realm and reloads the fragment's recent search list, newest first.
 */
package com.privalix.android.ui.main.routePlaner

import android.graphics.BitmapFactory
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import app.map.overlay.MapMarker
import app.map.overlay.Marker
import app.map.overlay.GeoPoint
import com.privalix.android.ViewIds
import com.privalix.android.base.BaseActivity
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.data.realm.RecentSearchData
import io.realm.Realm
import io.realm.Sort
import java.util.Date
import java.util.concurrent.atomic.AtomicReference

/**
 * The second search bar is shared through an AtomicReference and dereferenced with !! on every
 * click, so it must be set before any POI is tapped. The fragment supplies all state, map and
 * layout access.
 */
class PoiSelectListener(
    private val recyclerView : RecyclerView,
    private val secondSearchBar : AtomicReference<View?>,
    private val fragment: RoutePlannerFragment) : RoutePlannerFragment.PoiListAdapter.OnPoiClickListener
{
    override fun onPoiClick(item: Marker) {
        with(fragment)
        {
            // The layout type is switched before the visibility check, so it changes even when the
            // click is then ignored.
            this.setLayoutType("typePoiInfo")



            val recyclerViewPoiSearch: RecyclerView =
                recyclerView.findViewById<RecyclerView>(ViewIds.idRecyclerView)
            // Only a click that arrives while the search list is on screen is handled; otherwise
            // the else branch returns without further changes.
            if (recyclerViewPoiSearch.isShown) {
                recyclerViewPoiSearch.visibility = View.GONE
                (activity!! as BaseActivity).hideKeyboard()

                val editTextSearch: EditText
                // Only the exact mode "start" selects the start path; any other value, including
                // null, treats the POI as the destination.
                val isFromStart = mode == "start"
                if (isFromStart) {
                    // In start mode the POI becomes both the car point and the start point, and
                    // its ID is passed to setPoiAddress.
                    this.setMyCarPoint(item.getPOIPoint())
                    this.setStartPoint(item.getPOIPoint())
                    this.setStartAddress(item.getPOIName())
                    this.setPoiAddress(item.getPOIID())
                    editTextSearch =
                        secondSearchBar.get()!!.findViewById(ViewIds.idEditSearchStart)
                } else {
                    this.setDestinationPoint(item.getPOIPoint())
                    this.setEndPoint(item.getPOIPoint())
                    this.setDestinationName(item.getPOIName())
                    this.setDestinationAddress(item.getPOIID())
                    editTextSearch =
                        secondSearchBar.get()!!.findViewById(ViewIds.idEditSearchEnd)
                }
                val searcdBarStart =
                    secondSearchBar.get()!!.findViewById<ConstraintLayout>(ViewIds.idLayoutSearchBar)
                searcdBarStart.requestFocus()
                // Focus is cleared before the new text is written, so any focus-loss handler runs
                // first and the POI name set below is what remains.
                editTextSearch.clearFocus()

                editTextSearch.setText(item.getPOIName())
                // The tag keeps the shown name; SearchFocusListener writes the tag text back into
                // its field when focus is lost.
                editTextSearch.tag = editTextSearch.text.toString()
                // Without a known current location the distance view is not touched and keeps
                // whatever text it had.
                if (currentLocation != null) {
                    val baseTextView = secondSearchBar.get()!!.findViewById<BaseTextView>(ViewIds.idTextSinglePoiDistance)
                    this.showDistance(
                        baseTextView,
                        currentLocation!!.latitude,
                        currentLocation!!.longitude,
                        item.latitude.toDouble(),
                        item.longitude.toDouble()
                    )
                }
                var baseTextView =
                    secondSearchBar.get()!!.findViewById<View>(ViewIds.idTextSinglePoiTitle) as TextView
                baseTextView.text = item.getPOIName()
                baseTextView =
                    secondSearchBar.get()!!.findViewById<View>(ViewIds.idTextSinglePoiAddress) as TextView
                baseTextView.text = this.formatPoiAddress(item)
                // GeoPoint takes latitude first, while moveCenter below takes longitude first, so
                // the two calls pass the same values in opposite order.
                val poi = GeoPoint(
                    item.latitude.toDouble(),
                    item.longitude.toDouble()
                )
                val bitmap = BitmapFactory.decodeResource(
                    recyclerView.resources,
                    this.resolveIconResource(10003)
                )
                val mapMarker = MapMarker()
                mapMarker.setIcon(bitmap)
                mapMarker.setPosition(0.5f, 1.0f)
                mapMarker.setTMapPoint(poi)
                mapMarker.setName(item.getPOIName())
                // The marker is keyed by the POI ID, and the set-address button removes it again
                // by that same ID.
                this.getTMap().addMarkerItem(item.getPOIID(), mapMarker)
                this.getTMap().moveCenter(item.longitude.toDouble(), item.latitude.toDouble())
                this.getTMap().setZoomLevel(17)
                // On the fragment's main layout, the bottom panel is shown while the route button
                // group and the my-car button are hidden.
                var poiInfoView: ConstraintLayout =
                    this.getParentView()
                        .findViewById<View>(ViewIds.idLayoutBottom) as ConstraintLayout
                poiInfoView.visibility = View.VISIBLE
                val routeSelectBtn: Group =
                    this.getParentView()
                        .findViewById(ViewIds.idBtnGroup)
                routeSelectBtn.visibility = View.GONE
                val btnGoToMyCar: ImageView =
                    this.getParentView()
                        .findViewById(ViewIds.idImgMyCarLoc)
                btnGoToMyCar.visibility = View.GONE
                // Inside the search bar, the single-POI panel is shown and the charge-info panel
                // is hidden.
                poiInfoView =
                    secondSearchBar.get()!!.findViewById<View>(ViewIds.idLayoutSinglePoiInfo) as ConstraintLayout
                poiInfoView.visibility = View.VISIBLE
                poiInfoView =
                    secondSearchBar.get()!!.findViewById<View>(ViewIds.idLayoutBtnChargeInfo) as ConstraintLayout
                poiInfoView.visibility = View.GONE
                // The swap icon is only made visible here, never hidden, so with no destination
                // set it keeps its earlier state.
                if (fragment.getDestinationPoint() != null) {
                    val swapLocation =
                        secondSearchBar.get()!!.findViewById<View>(ViewIds.idImageExchange) as ImageView
                    swapLocation.visibility = View.VISIBLE
                }
                val btnSetAddress =
                    secondSearchBar.get()!!.findViewById<BaseTextView>(ViewIds.idTextSetAddress)
                fragment.updateToggleButton(isFromStart)
                // Uses the POI as start or end point and requests the route once both are set
                btnSetAddress.setOnClickListener {
                    // The temporary POI marker is removed before the start or end marker replaces
                    // it.
                    fragment.getTMap().removeMarkerItem(item.getPOIID())
                    if (isFromStart) {
                        fragment.trackPageStatic("viewTypeStartPosition")
                        this.addMarker(
                            fragment.getStartPoint(),
                            true,
                            "start"
                        )
                        this.setMode("start")
                        Toast.makeText(
                            btnSetAddress.context!!,
                            "출발지로 설정 되었습니다.",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        fragment.trackPageStatic("viewTypeStartPosition")
                        this.addMarker(
                            fragment.getEndPoint(),
                            false,
                            "end"
                        )
                        this.setMode("end")
                        // Progress is shown only on the destination path. hideProgress below runs
                        // whenever a point is missing, on either path.
                        this.showProgress()
                        if (fragment.getStartPoint() != null) {
                            this.addMarker(
                                fragment.getStartPoint(),
                                true,
                                "start"
                            )
                        }
                    }
                    // Both paths meet here, and coordinates are passed on only when start and end
                    // both exist. For example, choosing a start while an end is already set calls
                    // locateWithCoords at once.
                    if (fragment.getStartPoint() == null || fragment.getEndPoint() == null) {
                        this.hideProgress()
                        return@setOnClickListener
                    }
                    val startLat: Double = fragment.getStartPoint()!!.getLat()
                    val startLon: Double = fragment.getStartPoint()!!.getLon()
                    val endLat: Double = fragment.getEndPoint()!!.getLat()
                    val endLon: Double = fragment.getEndPoint()!!.getLon()
                    // Arguments go start latitude, start longitude, end latitude, end longitude.
                    this.locateWithCoords(startLat, startLon, endLat, endLon)
                }

                // Stores the POI as a recent search and refreshes the recent search list
                fragment.getRealm().executeTransaction(object : Realm.Transaction {
                    override fun execute(realm: Realm) {
                        val searchData: RecentSearchData = RecentSearchData()
                        searchData.id = item.getPOIID()
                        searchData.name = item.getPOIName()
                        // Both the lot-number and road address fields get the same formatted
                        // address.
                        searchData.addrJibun = fragment.formatPoiAddress(item)
                        searchData.addrRoad = fragment.formatPoiAddress(item)
                        searchData.lat = poi.getLat()
                        searchData.lon = poi.getLon()
                        // Both dates are reset on every selection, so picking a POI again moves it
                        // to the top of the createDt-descending list.
                        searchData.createDt = Date()
                        searchData.updateDt = Date()
                        val realmQuery =
                            realm.where(RecentSearchData::class.java)
                        realmQuery.equalTo("id", searchData.id)
                        val recentSearchDataList =
                            realmQuery.findAll()
                        // A new ID is inserted; an existing ID is overwritten in full, including
                        // its creation date.
                        if (recentSearchDataList == null || recentSearchDataList.isEmpty()) {
                            realm.copyToRealm(searchData)
                        } else {
                            realm.copyToRealmOrUpdate(searchData)
                        }
                        val realmQuery2 =
                            realm.where(RecentSearchData::class.java)
                        realmQuery2.sort("createDt", Sort.DESCENDING)
                        // copyFromRealm detaches the results, so the fragment's list stays usable
                        // after the transaction and Realm instance move on.
                        val poiResultList = realm.copyFromRealm(
                            realmQuery2.findAll()
                        )
                        // The fragment's list is refilled in place, and the bookmark list's
                        // adapter, if any, is told to redraw.
                        fragment.recentSearches.clear()
                        fragment.recentSearches.addAll(poiResultList)
                        val recyclerViewRecentSearch: RecyclerView =
                            fragment.getParentView()
                                .findViewById(ViewIds.idRecyclerViewBookMark)
                        val adapter =
                            recyclerViewRecentSearch.adapter
                        adapter?.notifyDataSetChanged()
                    }
                })
            } else {
                return
            }
        }
    }
}
