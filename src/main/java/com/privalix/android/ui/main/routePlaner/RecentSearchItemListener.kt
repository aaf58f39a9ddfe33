/*
 * When a recent-search entry is tapped, it uses the entry as the route start or the route end,
 * chosen by the fragment's current mode. It then updates the matching text field, the single-place
 * panel, a map marker and the map view. The start choice is kept in an AtomicReference and handed
 * to a new BookmarkDetailClickListener on the bookmark text, so a later tap there acts on the same
 * item and side. The fragment and the inner view come from the RecentSearchLoader that creates
 * this listener; rootView supplies only the resources for the marker icon.
 */
package com.privalix.android.ui.main.routePlaner

import android.graphics.BitmapFactory
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import app.map.overlay.MapMarker
import app.map.overlay.GeoPoint
import com.privalix.android.ViewIds
import com.privalix.android.base.BaseActivity
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.data.realm.RecentSearchData
import com.privalix.android.ui.main.routePlaner.RoutePlannerFragment.RecentSearchAdapter
import io.realm.Realm
import java.util.concurrent.atomic.AtomicReference

/**
 * 최근검색 목록 아이템 클릭 시 해당 장소를 출발지/도착지로 설정하고 마커 추가
 */
class RecentSearchItemListener internal constructor(
    private val rootView: RecyclerView,
    internal val loader: RecentSearchLoader,
    adapterRef: AtomicReference<RecentSearchAdapter?>,
    private val realmInner: Realm
) : RecentSearchAdapter.RecentSearchClickListener {

    override fun onItemClick(item: RecentSearchData) {
        val fragment = loader.fragment
        (fragment.activity!! as BaseActivity).hideKeyboard()


        // The layout type is switched before the bookmark list is hidden, so the list disappears
        // behind the place-info layout.
        fragment.setLayoutType("typePoiInfo")
        val layoutSearchResult = fragment.parentView.findViewById<ConstraintLayout>(ViewIds.idLayoutBookmark)
        layoutSearchResult.setVisibility(View.GONE)


        val isStartNode = AtomicReference<Boolean?>()
        // Only the exact mode "start" selects the start side; any other value, including null,
        // fills the destination.
        isStartNode.set(if (fragment.mode == "start") true else false)
        val geoPoint = GeoPoint(item.lat, item.lon)
        // This cast fails if the loader's inner view has not been set yet.
        val view: View = loader.innerView.get() as View
        val startPoint: EditText?
        if (isStartNode.get() == true) {
            // The start side writes the same GeoPoint to myCarPoint and startPoint, and the
            // destination side writes it to endPoint and destinationPoint. The local variable
            // startPoint ends up holding whichever edit text matches the chosen side.
            fragment.myCarPoint = geoPoint
            fragment.startPoint = geoPoint
            fragment.startAddress = item.name
            fragment.poiAddress = item.id

            startPoint = view.findViewById(ViewIds.idEditSearchStart)
        } else {
            fragment.endPoint = geoPoint
            fragment.destinationPoint = geoPoint
            fragment.destinationName = item.name
            fragment.destinationAddress = item.id

            startPoint = view.findViewById(ViewIds.idEditSearchEnd)
        }
        // 입력창의 포커스를 다른 레이아웃으로 옮긴다
        val startLayout = view.findViewById<ConstraintLayout>(ViewIds.idLayoutSearch)
        startLayout.requestFocus()
        startPoint!!.clearFocus()
        startPoint.setText(item.name)
        startPoint.tag = startPoint.text.toString()

        val currentLocation = fragment.currentLocation
        // Without a known current location, the distance text is not touched and keeps its
        // previous value.
        if(currentLocation!=null){
            val textDistance = view.findViewById<BaseTextView>(ViewIds.idTextSinglePoiDistance)
            fragment.showDistance(textDistance, currentLocation.latitude, currentLocation.longitude, item.lat, item.lon)
        }
        val textOrgName: TextView = view.findViewById<BaseTextView>(ViewIds.idTextSinglePoiTitle)
        textOrgName.text =  item.name
        val textAddress: TextView = view.findViewById<BaseTextView>(ViewIds.idTextSinglePoiAddress)
        // The panel shows the entry's name as the title and its addrJibun as the address.
        textAddress.text = item.addrJibun

        val bitmap = BitmapFactory.decodeResource(rootView.resources, fragment.resolveIconResource(10003))
        val oMakrInfo = MapMarker()
        oMakrInfo.setIcon(bitmap)
        oMakrInfo.setPosition(0.5f, 1.0f)
        oMakrInfo.setTMapPoint(geoPoint)
        oMakrInfo.setName(item.name)
        // The marker is stored under the item id, which BookmarkDetailClickListener later uses to
        // remove it.
        fragment.getTMap().addMarkerItem(item.id, oMakrInfo)

        // moveCenter takes longitude first and latitude second, the reverse of the GeoPoint
        // constructor above.
        fragment.getTMap().moveCenter(item.lon, item.lat)
        val zoomLevel = 17
        fragment.getTMap().setZoomLevel(zoomLevel)

        val layoutStartAndDest = fragment.parentView.findViewById<ConstraintLayout>(ViewIds.idLayoutBottom)
        // The bottom start/destination layout is shown, while the button group and the my-car
        // location icon are hidden.
        layoutStartAndDest.setVisibility(View.VISIBLE)
        val groupBottom =  fragment.parentView.findViewById<Group>(ViewIds.idBtnGroup)
        groupBottom.setVisibility(View.GONE)
        val imgViewLocation = fragment.parentView.findViewById<ImageView>(ViewIds.idImgMyCarLoc)
        imgViewLocation.setVisibility(View.GONE)

        val layoutSearch = view.findViewById<ConstraintLayout>(ViewIds.idLayoutSinglePoiInfo)
        // Inside the inner view, the single-place info is shown and the charge-info button layout
        // is hidden.
        layoutSearch.setVisibility(View.VISIBLE)
        val layoutSearchInfo = view.findViewById<ConstraintLayout>(ViewIds.idLayoutBtnChargeInfo)
        layoutSearchInfo.setVisibility(View.GONE)

        // The exchange icon is only ever made visible here, never hidden. Once a destination
        // exists, it stays visible through later taps.
        if (fragment.destinationPoint != null) {
            view.findViewById<ImageView>(ViewIds.idImageExchange).visibility = View.VISIBLE
        }

        var textBookMark = view.findViewById<BaseTextView>(ViewIds.idTextBookmark)
        // The toggle state follows the chosen side: true for the start side, false for the
        // destination side.
        fragment.updateToggleButton(isStartNode.get() == true)

        // Each tap installs a new listener, replacing the old one, so the bookmark text always
        // acts on the most recently tapped entry.
        textBookMark.setOnClickListener(
                BookmarkDetailClickListener(textBookMark, isStartNode, this,  item )
        )

    }
}
