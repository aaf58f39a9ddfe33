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
import app.map.overlay.r
import app.map.overlay.u
import app.map.overlay.x
import com.privalix.android.ViewIds
import com.privalix.android.base.BaseActivity
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.data.realm.RecentSearchData
import io.realm.b0
import io.realm.o
import java.util.Date
import java.util.concurrent.atomic.AtomicReference

class PoiSelectListener(
    private val recyclerView : RecyclerView,
    private val secondSearchBar : AtomicReference<View?>,
    private val fragment: RoutePlannerFragment) : RoutePlannerFragment.PoiListAdapter.OnPoiClickListener
{
    override fun onPoiClick(item: u) {
        with(fragment)
        {
            this.setLayoutType("typePoiInfo")



            val recyclerViewPoiSearch: RecyclerView =
                recyclerView.findViewById<RecyclerView>(ViewIds.idRecyclerView)
            if (recyclerViewPoiSearch.isShown) {
                recyclerViewPoiSearch.visibility = View.GONE
                (activity!! as BaseActivity).hideKeyboard()

                val editTextSearch: EditText
                val isFromStart = mode == "start"
                if (isFromStart) {
                    this.setMyCarPoint(item.e())
                    this.setStartPoint(item.e())
                    this.setStartAddress(item.d())
                    this.setPoiAddress(item.c())
                    editTextSearch =
                        secondSearchBar.get()!!.findViewById(ViewIds.idEditSearchStart)
                } else {
                    this.setDestinationPoint(item.e())
                    this.setEndPoint(item.e())
                    this.setDestinationName(item.d())
                    this.setDestinationAddress(item.c())
                    editTextSearch =
                        secondSearchBar.get()!!.findViewById(ViewIds.idEditSearchEnd)
                }
                val searcdBarStart =
                    secondSearchBar.get()!!.findViewById<ConstraintLayout>(ViewIds.idLayoutSearchBar)
                searcdBarStart.requestFocus()
                editTextSearch.clearFocus()

                editTextSearch.setText(item.d())
                editTextSearch.tag = editTextSearch.text.toString()
                if (currentLocation != null) {
                    val baseTextView = secondSearchBar.get()!!.findViewById<BaseTextView>(ViewIds.idTextSinglePoiDistance)
                    this.showDistance(
                        baseTextView,
                        currentLocation!!.latitude,
                        currentLocation!!.longitude,
                        item.c.toDouble(),
                        item.d.toDouble()
                    )
                }
                var baseTextView =
                    secondSearchBar.get()!!.findViewById<View>(ViewIds.idTextSinglePoiTitle) as TextView
                baseTextView.text = item.d()
                baseTextView =
                    secondSearchBar.get()!!.findViewById<View>(ViewIds.idTextSinglePoiAddress) as TextView
                baseTextView.text = this.formatPoiAddress(item)
                val poi = x(
                    item.c.toDouble(),
                    item.d.toDouble()
                )
                val bitmap = BitmapFactory.decodeResource(
                    recyclerView.resources,
                    this.resolveIconResource(10003)
                )
                val mapMarker = r()
                mapMarker.t(bitmap)
                mapMarker.v(0.5f, 1.0f)
                mapMarker.x(poi)
                mapMarker.u(item.d())
                this.getTMap().q(item.c(), mapMarker)
                this.getTMap().g0(item.d.toDouble(), item.c.toDouble())
                this.getTMap().setZoomLevel(17)
                var poiInfoView: ConstraintLayout =
                    this.getParentView()
                        .findViewById<View>(ViewIds.idLayoutBottom) as ConstraintLayout
                poiInfoView.visibility = 0
                val routeSelectBtn: Group =
                    this.getParentView()
                        .findViewById(ViewIds.idBtnGroup)
                routeSelectBtn.visibility = 8
                val btnGoToMyCar: ImageView =
                    this.getParentView()
                        .findViewById(ViewIds.idImgMyCarLoc)
                btnGoToMyCar.visibility = 8
                poiInfoView =
                    secondSearchBar.get()!!.findViewById<View>(ViewIds.idLayoutSinglePoiInfo) as ConstraintLayout
                poiInfoView.visibility = 0
                poiInfoView =
                    secondSearchBar.get()!!.findViewById<View>(ViewIds.idLayoutBtnChargeInfo) as ConstraintLayout
                poiInfoView.visibility = 8
                if (fragment.getDestinationPoint() != null) {
                    val swapLocation =
                        secondSearchBar.get()!!.findViewById<View>(ViewIds.idImageExchange) as ImageView
                    swapLocation.visibility = 0
                }
                val btnSetAddress =
                    secondSearchBar.get()!!.findViewById<BaseTextView>(ViewIds.idTextSetAddress)
                fragment.updateToggleButton(isFromStart)
                // Uses the POI as start or end point and requests the route once both are set
                btnSetAddress.setOnClickListener {
                    fragment.getTMap().c0(item.c())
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
                        this.showProgress()
                        if (fragment.getStartPoint() != null) {
                            this.addMarker(
                                fragment.getStartPoint(),
                                true,
                                "start"
                            )
                        }
                    }
                    if (fragment.getEndPoint() == null) return@setOnClickListener
                    val startLat: Double = fragment.getStartPoint()!!.a()
                    val startLon: Double = fragment.getStartPoint()!!.b()
                    val endLat: Double = fragment.getEndPoint()!!.a()
                    val endLon: Double = fragment.getEndPoint()!!.b()
                    this.locateWithCoords(startLat, startLon, endLat, endLon)
                }

                // Stores the POI as a recent search and refreshes the recent search list
                fragment.getRealm().y0(object : o.a {
                    override fun a(realm: o) {
                        val searchData: RecentSearchData = RecentSearchData()
                        searchData.id = item.c()
                        searchData.name = item.d()
                        searchData.addrJibun = fragment.formatPoiAddress(item)
                        searchData.addrRoad = fragment.formatPoiAddress(item)
                        searchData.lat = poi.a()
                        searchData.lon = poi.b()
                        searchData.createDt = Date()
                        searchData.updateDt = Date()
                        val realmQuery =
                            realm.I0(RecentSearchData::class.java)
                        realmQuery.c("id", searchData.id)
                        val recentSearchDataList =
                            realmQuery.f()
                        if (recentSearchDataList == null || recentSearchDataList.isEmpty()) {
                            realm.t0(searchData)
                        } else {
                            realm.G0(searchData)
                        }
                        val realmQuery2 =
                            realm.I0(RecentSearchData::class.java)
                        realmQuery2.j("createDt", b0.DESCENDING)
                        val poiResultList = realm.q0(
                            realmQuery2.f()
                        )
                        fragment.recentSearches.clear()
                        fragment.recentSearches.addAll(poiResultList)
                        val recyclerViewRecentSearch: RecyclerView =
                            fragment.getParentView()
                                .findViewById(ViewIds.idRecyclerViewBookMark)
                        val adapter =
                            recyclerViewRecentSearch.adapter
                        adapter?.j()
                    }
                })
            } else {
                return
            }
        }
    }
}
