/*
 * Handles a tap on the search button. If the TMap app is installed, it builds a route parameter
 * map on a new thread and passes it to invokeRoute, with progress shown before the thread starts
 * and hidden after the call. The map holds the start and end names from the edit texts, their
 * points with longitude as X and latitude as Y, and each nearby station as a numbered via point.
 * If TMap is not installed, it asks whether to download the app and opens the first download URL.
 */
package com.privalix.android.ui.main.routePlaner

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.EditText
import com.privalix.android.ViewIds
import com.privalix.android.ui.dialogs.ConfirmDialog

/**
 * 검색 버튼 클릭 → TMap 앱이 설치되어 있으면 경로 파라미터를 전달하고, 없으면 다운로드를 안내
 */
internal class SearchButtonListener(
    private val rootView: View,
    private val fragment: RoutePlannerFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (fragment.mTMapTApi.isTmapApplicationInstalled()) {
            fragment.showProgress()
            Thread(Runnable {
                val param = java.util.HashMap<String, String?>()
                val tvStart = rootView.findViewById<EditText>(ViewIds.idEditSearchStart)
                param["rStName"] = tvStart.text.toString()
                // With no start point, the safe call yields null and toString stores the text
                // "null"; the end point behaves the same way.
                param["rStX"] = fragment.startPoint?.getLon().toString()
                param["rStY"] = fragment.startPoint?.getLat().toString()
                val destination = rootView.findViewById<EditText>(ViewIds.idEditSearchEnd)
                param["rGoName"] = destination.text.toString()
                param["rGoX"] = fragment.endPoint?.getLon().toString()
                param["rGoY"] = fragment.endPoint?.getLat().toString()

                // 경유지: rV1, rV2, ... 순서로 추가
                val stations = fragment.nearbyStations
                if (stations != null) {
                    // Via points are numbered from 1 in list order, so two stations give rV1Name,
                    // rV1X, rV1Y, rV2Name, rV2X and rV2Y.
                    var index = 1
                    for (data in stations) {
                        param["rV" + index + "Name"] = data.name
                        param["rV" + index + "X"] = data.longitude
                        param["rV" + index + "Y"] = data.latitude
                        index++
                    }
                }

                fragment.mTMapTApi.invokeRoute(param)
                fragment.hideProgress()
            }).start()
        } else {
            ConfirmDialog(fragment.activity!!, "티맵이 설치되어 있지 않습니다 다운로드 받으시겠습니까?") {
                val tMapDownUrl = fragment.mTMapTApi.tMapDownUrl
                for (url in tMapDownUrl) {
                    Log.d("tMapDownUrl", "tMapDownUrl : $url")
                }
                // Only the first download URL is opened; the loop above just logs them all, and an
                // empty list would fail at this index.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(fragment.mTMapTApi.tMapDownUrl[0]))
                fragment.startActivity(intent)
            }
        }
    }
}
