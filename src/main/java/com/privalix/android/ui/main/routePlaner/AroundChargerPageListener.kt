/*
 * Keeps the map in step with the nearby-charger pager. Selecting a page centers the map on that
 * charger, swaps the highlighted marker and sets the adapter's select and detail callbacks again.
 * Choosing a charger from the card draws a route from the fragment's startPoint to it, rewrites
 * positionList, places start and end markers and fits the map to both. Markers are found by
 * "aroundCharger" plus the page index, so they must have been added under those ids in adapter
 * order.
 */
package com.privalix.android.ui.main.routePlaner

import android.graphics.BitmapFactory
import androidx.viewpager.widget.ViewPager
import app.map.overlay.GeoPoint
import com.privalix.android.R
import com.privalix.android.logging.Logger
import com.privalix.android.data.RpStationData

class AroundChargerPageListener(val pager : ViewPager, val fragment: RoutePlannerFragment, val padding : Int, val data : RpStationData) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(i: Int, v: Float, i1: Int) {

    }

    override fun onPageScrollStateChanged(i: Int) {

    }

    override fun onPageSelected(i: Int) {

        val data = fragment.chargerPagerAdapter.getItem(i)
        // A page with no item leaves the map and markers untouched.
        if(data == null) return

        fragment.tMap.setCenterPoint(data.longitude.toDouble(), data.latitude.toDouble(), false)

        // Turns off the marker highlighted on the previous selection; endMarker2 is pointed at the
        // new one at the end of this method.
        fragment.endMarker2?.setIcon(
            BitmapFactory.decodeResource(
                pager.resources,
                R.drawable.icon_default_mark_off2
            )
        )

        val target =
            fragment.tMap.getMarkerItem("aroundCharger${i}")
        target?.setIcon(
            BitmapFactory.decodeResource(
                pager.resources,
                R.drawable.icon_default_mark_on2
            )
        )
        fragment.startMarker = target
        fragment.tMap.bringMarkerToFront(target)
        // Set again on each page selection; the callback reads the fragment's fields when it
        // fires, not when it is set.
        fragment.chargerPagerAdapter.setSelectListener(object :
            RoutePlannerFragment.ChargerPagerAdapter.OnChargerSelectedListener {
            override fun onChargerSelected(item: RpStationData.Data) {
                // Requires fragment.startPoint to be set before a card is selected.
                val startLat: Double = fragment.startPoint!!.getLat()
                val startLon: Double = fragment.startPoint!!.getLon()
                val endLat = item.latitude.toDouble()
                val endLon = item.longitude.toDouble()

                // 선택 충전소 저장
                fragment.selectedStation = item

                // 기본 경로 그리기
                fragment.showRouteLine(startLat, startLon, endLat, endLon, true)

                // 경로 리스트 업데이트 (출발 지점, 선택한 충전소)
                fragment.positionList = listOf(
                    startLon.toString(), startLat.toString(),
                    item.longitude, item.latitude
                )

                // 마커 업데이트 (start/end)
                val start = GeoPoint(startLat, startLon)
                val end = GeoPoint(endLat, endLon)
                fragment.addMarker(start, true, "start")
                fragment.addMarker(end, false, "end")

                // 지도 중심 맞추기
                val point = arrayListOf(start, end)
                val zm = fragment.tMap.computeZoomForBounds(point)
                // Zooms one level out from the level computed for the two points.
                fragment.tMap.setZoomLevel(zm.getZoom() - 1)
                fragment.tMap.moveCenter(zm.getPoint().getLon(), zm.getPoint().getLat())

                // startPoint becomes a fresh GeoPoint with the same coordinates.
                fragment.startPoint = start

                // End 좌표도 업데이트
                fragment.setEndPoint(end)
                Logger.logDebug("robin fatal")
                Logger.logDebugTagged("robin", "currentLocation : ${fragment.currentLocation}")
                Logger.logDebugTagged("robin", "startPoiPoint : ${fragment.myCarPoint}")
                Logger.logDebugTagged("robin", "firstEndPoint : ${fragment.firstEndPoint}")


            }
        })


        // 클릭시 충전소 상세페이지 로딩
        fragment.chargerPagerAdapter.setDetailListener(object :
            RoutePlannerFragment.ChargerPagerAdapter.OnChargerDetailListener {
            override fun onChargerDetail(item: RpStationData.Data) {
                fragment.showChargerDetail3(item)
            }
        })

        // Records the id of the highlighted marker; for page 3 it is "aroundCharger3".
        fragment.searchText2 = "aroundCharger${i}"
        fragment.endMarker2 = fragment.startMarker
    }

}
