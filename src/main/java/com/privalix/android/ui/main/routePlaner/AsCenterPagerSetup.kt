/*
 * Builds and wires the AS-center pager as a Runnable: run lets neighbouring pages show through the
 * side padding, installs an adapter over data, adds a page listener and a select callback, then
 * frames the map on the first center. Paging highlights the matching "asCenter" marker and frames
 * the map after a short delay. Selecting a center routes from the fragment's startPoint to it,
 * updates positionList, markers, end point and search text, and calls locateWithCoords.
 */
package com.privalix.android.ui.main.routePlaner

import android.graphics.BitmapFactory
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.map.overlay.GeoPoint
import com.privalix.android.R
import com.privalix.android.ViewIds
import com.privalix.android.logging.Logger
import com.privalix.android.data.AsCenterData

class AsCenterPagerSetup(val pager : ViewPager, val fragment: RoutePlannerFragment, val padding : Int, val data : ArrayList<AsCenterData.Data>) : Runnable {

    inner class AsCenterPageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageSelected(position: Int) {
            pager.findViewById<ViewPager>(ViewIds.idPagerAsCenter).run {
                this.visibility = View.VISIBLE
            }
            val data = fragment.asCenterPagerAdapter?.getItem(position)
            if(data == null) return

            // 맵 화면 조정
            fragment.parentView.findViewById<ViewPager>(ViewIds.idPagerAsCenter).run {
                this.postDelayed(Runnable {
                    fragment.tMap.setCenterPoint(data.assLon.toDouble(), data.assLat.toDouble(), false)

                    // bp is the geo point under the bottom middle of parentView, e.g. (540, 1920)
                    // for right 1080 and bottom 1920; it is read after centering on the item, so
                    // it depends on that center.
                    val bp = fragment.tMap.screenToGeo(fragment.parentView.right / 2f, fragment.parentView.bottom.toFloat())

                    val en = GeoPoint(data.assLat.toDouble(), data.assLon.toDouble())
                    var zm2 = fragment.tMap.computeZoomForBounds(arrayListOf(bp, en))
                    // Only the center moves; the zoom held in zm2 is not applied.
                    fragment.tMap.moveCenter(zm2.getPoint().getLon(), zm2.getPoint().getLat())
                }, 10)
                // Turns off the previously highlighted marker before lighting the one for this
                // page; startMarker2 then tracks the new one.
                fragment.startMarker2?.setIcon(BitmapFactory.decodeResource(pager.resources, R.drawable.icon_default_mark_off))
                // Lookup depends on markers added as "asCenter" plus the index in adapter order; a
                // missing one yields null and the icon change is skipped.
                val target = fragment.tMap.getMarkerItem("asCenter${position}")
                target?.setIcon(BitmapFactory.decodeResource(pager.resources, R.drawable.icon_default_mark_on))
                fragment.endMarker = target
                fragment.tMap.bringMarkerToFront(target)
                fragment.startMarker2 = fragment.endMarker
            }
        }
    }

    override fun run() {
        pager.clipChildren = false
        pager.clipToPadding = false
        pager.setPadding(padding, 0, padding, 0)
        // Pages sit half the side padding apart, e.g. 40 px padding gives a 20 px margin; integer
        // division drops an odd remainder.
        pager.pageMargin = padding / 2

        val mContext = pager.context!!
        fragment.asCenterPagerAdapter = RoutePlannerFragment.AsCenterPagerAdapter(mContext, data)

        pager.adapter = fragment.asCenterPagerAdapter
        pager.addOnPageChangeListener(AsCenterPageChangeListener())

        fragment.asCenterPagerAdapter?.setOnSelectListener(object : RoutePlannerFragment.AsCenterPagerAdapter.AsCenterClickListener {
            override fun onAsCenterSelected(item: AsCenterData.Data) {
                Logger.logDebugTagged("robin","STEP 5 : RoutePlannerFragment, asCenterPagerAdapter?.setOnSelectListener")
                val startLat: Double = fragment.startPoint!!.getLat()
                val startLon: Double = fragment.startPoint!!.getLon()
                val endLat = item.assLat.toDouble()
                val endLon = item.assLon.toDouble()

                // 선택한 AS 센터 저장
                fragment.selectedAsCenter = item

                // 기본 경로 그리기
                fragment.showRouteLine(startLat, startLon, endLat, endLon, true)

                // 경로 리스트 업데이트 (출발 지점, 선택한 AS 센터)
                fragment.positionList = listOf(
                    startLon.toString(), startLat.toString(),
                    item.assLon, item.assLat
                )

                // 마커 업데이트 (start/end)
                val start = GeoPoint(startLat, startLon)
                val end = GeoPoint(endLat, endLon)
                fragment.addMarker(start, true, "start")
                fragment.addMarker(end, false, "end")

                // 지도 중심 맞추기
                val point = arrayListOf(start, end)
                val zm = fragment.tMap.computeZoomForBounds(point)
                fragment.tMap.setZoomLevel(zm.getZoom() - 1)
                fragment.tMap.moveCenter(zm.getPoint().getLon(), zm.getPoint().getLat())

                fragment.startPoint = start
                fragment.setEndPoint(end)

                // End 좌표도 업데이트
                fragment.mode = "end"
                fragment.destinationPoint = end
                fragment.setEndPoint(end)
                fragment.addMarker(end, false, "end")

                // If selectedAsCenter or its asrAddr is null, searchText becomes the string
                // "null".
                fragment.searchText = fragment.selectedAsCenter?.asrAddr.toString()

                fragment.locateWithCoords(start.getLat(), start.getLon(), end.getLat(), end.getLon())
            }
        })
        fragment.asCenterPagerAdapter?.let {
            val aa = it.getItem(0)
            // An empty adapter ends run here, leaving the map where it was; the listeners above
            // stay registered.
            if (aa == null) return

            fragment.tMap.setCenterPoint(aa.assLon.toDouble(), aa.assLat.toDouble(), false)

            // Marks page 0's marker as the current highlight so the first page change can turn it
            // off; its icon is not changed here.
            fragment.startMarker2 = fragment.tMap.getMarkerItem("asCenter0")

            val bp = fragment.tMap.screenToGeo(
                fragment.parentView.right / 2f,
                fragment.parentView.bottom.toFloat()
            )
            val en = GeoPoint(aa.assLat.toDouble(), aa.assLon.toDouble())
            val point = arrayListOf<GeoPoint>(bp, en)

            val zm = fragment.tMap.computeZoomForBounds(point)
            // Same framing as a page change, done at once instead of after a delay.
            fragment.tMap.moveCenter(zm.getPoint().getLon(), zm.getPoint().getLat())
        }
    }


}
