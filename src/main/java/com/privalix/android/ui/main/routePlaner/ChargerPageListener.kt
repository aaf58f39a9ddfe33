/*
 * Drives the charger pager when chaining charging stops. Selecting a page centers the map on that
 * charger, highlights its "charger" marker and sets select and detail callbacks bound to that
 * page's marker. Selecting a charger adds it to nearbyStations, draws the next route leg, moves
 * currentPoint to it and searches chargers again from the marker's point to firstEndPoint; the
 * detail action opens showChargerRoute.
 */
package com.privalix.android.ui.main.routePlaner

import android.graphics.BitmapFactory
import androidx.viewpager.widget.ViewPager
import app.map.overlay.GeoPoint
import com.privalix.android.R
import com.privalix.android.data.RpStationData

class ChargerPageListener(val pager : ViewPager, val fragment: RoutePlannerFragment, val padding : Int, val data : RpStationData) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(i: Int, v: Float, i1: Int) {

    }

    override fun onPageScrollStateChanged(i: Int) {

    }

    override fun onPageSelected(i: Int) {

        val data = fragment.chargerPagerAdapter.getItem(i)
        if(data == null) return

        fragment.tMap.setCenterPoint(data.longitude.toDouble(), data.latitude.toDouble(), false)

        fragment.endMarker2?.setIcon(
            BitmapFactory.decodeResource(
                pager.resources,
                R.drawable.icon_default_mark_off2
            )
        )
        var selectedMarkerItem =
            fragment.tMap.getMarkerItem("charger${i}")
        selectedMarkerItem?.setIcon(
            BitmapFactory.decodeResource(
                pager.resources,
                R.drawable.icon_default_mark_on2
            )
        )
        fragment.startMarker = selectedMarkerItem
        fragment.tMap.bringMarkerToFront(selectedMarkerItem)

        fragment.chargerPagerAdapter.setSelectListener(object :
            RoutePlannerFragment.ChargerPagerAdapter.OnChargerSelectedListener {
            override fun onChargerSelected(item: RpStationData.Data) {
                val endLat = item.latitude.toDouble()
                val endLon = item.longitude.toDouble()

                // Taken from the marker of the page that was current when this callback was set,
                // not from item.
                val myCarPoint = selectedMarkerItem!!.getTMapPoint()

                // 첫 경유지면 출발 지점에서, 아니면 직전 경유지에서 경로 시작
                val endPoint: GeoPoint?

                if (fragment.nearbyStations.isNullOrEmpty()) {
                    fragment.nearbyStations = ArrayList<RpStationData.Data>()
                    endPoint = fragment.startPoint ?: fragment.defaultStartPoint
                } else {
                    endPoint = fragment.currentPoint
                }
                fragment.nearbyStations?.add(item)

                fragment.drawRoute(
                    endPoint!!.getLat(),
                    endPoint.getLon(),
                    endLat,
                    endLon
                )
                fragment.myCarPoint = myCarPoint
                // Makes this stop the origin of the next leg.
                fragment.currentPoint = GeoPoint(endLat, endLon)

                val startPoint: GeoPoint = fragment.myCarPoint!!
                // Requires firstEndPoint to be set.
                val endPoint2 = fragment.firstEndPoint!!

                fragment.searchChargers(startPoint, endPoint2)
            }
        })

        // 충전소 상세 클릭시 처리
        fragment.chargerPagerAdapter.setDetailListener(object :
            RoutePlannerFragment.ChargerPagerAdapter.OnChargerDetailListener {
            override fun onChargerDetail(item: RpStationData.Data) {
                fragment.showChargerRoute(item)
            }
        })

        fragment.searchText2 = "charger${i}"
        // Kept so the next page change can turn this marker's highlight off.
        fragment.endMarker2 = fragment.startMarker
    }
}
