/*
 * Handles a tap on the bookmark text in the place panel. It removes the recent-search marker from
 * the map and re-adds the start or end marker, depending on the start flag it shares with
 * RecentSearchItemListener. It then asks the fragment to route between the start and end points,
 * but only once both are set. The flag is read at tap time, so a later change to the
 * AtomicReference changes which branch runs.
 */
package com.privalix.android.ui.main.routePlaner

import android.view.View
import android.widget.Toast
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.data.realm.RecentSearchData
import java.util.concurrent.atomic.AtomicReference

internal class BookmarkDetailClickListener(
    private val rootView: BaseTextView,
    private val isStartNode: AtomicReference<Boolean?>,
    private val parentListener: RecentSearchItemListener,
    private val recentSearch: RecentSearchData
) : View.OnClickListener {
    override fun onClick(view: View) {
        val fragment = parentListener.loader.fragment
        // The marker id is the item id, which is the same key RecentSearchItemListener used when
        // it added the marker.
        fragment.getTMap().removeMarkerItem(recentSearch.id)
        fragment.trackPage("viewTypeStartPosition")
        if (isStartNode.get() == true) {
            fragment.addMarker(fragment.startPoint, true, "start")
            fragment.mode = "start"
            Toast.makeText(rootView.context!!, "출발지로 설정 되었습니다.", Toast.LENGTH_SHORT).show()
            // If no end point is set yet, only the start marker, mode and toast change, and no
            // route is requested.
            if (fragment.endPoint == null)
                return
            fragment.locateWithCoords(fragment.startPoint!!.getLat(), fragment.startPoint!!.getLon(),
                    fragment.endPoint!!.getLat(), fragment.endPoint!!.getLon())
        } else {
            fragment.addMarker(fragment.endPoint, false, "end")
            fragment.mode = "end"
            // The end branch shows progress before it re-adds the start marker, so both markers
            // are on the map together.
            fragment.showProgress()
            if (fragment.startPoint != null) {
                fragment.addMarker(fragment.startPoint, true, "start")
            }
            // Routing needs both points. Without them, the progress shown above is hidden and the
            // method returns with only the markers updated.
            if (fragment.startPoint == null || fragment.endPoint == null) {
                fragment.hideProgress()
                return
            }

            fragment.locateWithCoords(fragment.startPoint!!.getLat(), fragment.startPoint!!.getLon(),
                    fragment.endPoint!!.getLat(), fragment.endPoint!!.getLon())
        }
    }

}
