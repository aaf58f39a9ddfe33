/*
 * Runs as a Realm transaction. It reads every RecentSearchData row sorted newest first by
 * createDt, copies the rows into the fragment's recentSearches list and binds a new
 * RecentSearchAdapter to the bookmark RecyclerView. It attaches a RecentSearchItemListener for
 * taps. It also attaches a delete listener that asks for confirmation, deletes the rows with the
 * tapped id in a second transaction, reloads the sorted rows into the same list object and
 * refreshes the adapter. The fragment and innerView fields are read later by
 * RecentSearchItemListener.
 */
package com.privalix.android.ui.main.routePlaner

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privalix.android.ViewIds
import com.privalix.android.data.realm.RecentSearchData
import com.privalix.android.rnw.R
import com.privalix.android.ui.dialogs.ConfirmDialog
import com.privalix.android.ui.main.routePlaner.RoutePlannerFragment.RecentSearchAdapter
import com.privalix.android.ui.utils.ViewUtils
import io.realm.Realm
import io.realm.Sort
import java.util.concurrent.atomic.AtomicReference

/**
 * 최근 검색 기록을 Realm에서 읽어 목록 어댑터에 설정하고, 클릭/삭제 리스너를 연결
 */
internal class RecentSearchLoader(rootView: View, innerView: AtomicReference<View?>, fragment: RoutePlannerFragment)
    : Realm.Transaction{
    val rootView = rootView
    val innerView = innerView
    val fragment = fragment

    override fun execute(realm: Realm?) {
        // The transaction's realm is asserted non-null.
        val criteria = realm!!.where(RecentSearchData::class.java)
        criteria.sort("createDt", Sort.DESCENDING)
        val results = criteria.findAll()

        // copyFromRealm returns unmanaged copies, so the list keeps its contents after the
        // transaction ends.
        val recentSearchData = realm.copyFromRealm(results)
        fragment.recentSearches = recentSearchData
        val adapterRef = AtomicReference<RecentSearchAdapter?>()
        // The adapter wraps fragment.recentSearches itself, so later changes to that list show up
        // once the adapter is notified.
        adapterRef.set(RoutePlannerFragment.RecentSearchAdapter(fragment.recentSearches))
        val rvRecentSearches = rootView.findViewById<RecyclerView>(ViewIds.idRecyclerViewBookMark)
        (adapterRef.get() as RoutePlannerFragment.RecentSearchAdapter).setItemClickListener(
                RecentSearchItemListener(rvRecentSearches, this, adapterRef, realm)
        )
        (adapterRef.get() as RoutePlannerFragment.RecentSearchAdapter).setDeleteListener(object : RecentSearchAdapter.RecentSearchDeleteListener {// 삭제 버튼

            override fun onDelete(item: RecentSearchData) {

                val pos = item

                // The isEv result is used only to pick the positive-button style of the dialog.
                val hasNavigationBar = ViewUtils.Companion.isEv(fragment.activity)
                ConfirmDialog(fragment.activity!!, fragment.getString(R.string.label_bookmark_del_confirm), fragment.getString(R.string.common_title_yes), fragment.getString(R.string.common_title_no), {
                    val criteria = realm.where(RecentSearchData::class.java)
                    // Every row whose id equals the tapped item's id is deleted, so duplicate ids
                    // are all removed at once.
                    criteria.equalTo("id", pos.id)

                    val deleteTargets = criteria.findAll()

                    fragment.realm.executeTransaction(object : Realm.Transaction {
                        override fun execute(realm: Realm?) {
                            deleteTargets.deleteAllFromRealm()
                            val criteria = realm!!.where(RecentSearchData::class.java)
                            criteria.sort("createDt", Sort.DESCENDING)
                            val results = criteria.findAll()
                            val recentSearchData = realm.copyFromRealm(results)
                            // Clearing and refilling the existing list keeps the instance the
                            // adapter holds; assigning a new list would leave the adapter showing
                            // stale data.
                            fragment.recentSearches.clear()
                            fragment.recentSearches.addAll(recentSearchData)

                            val rvRecentSearches = fragment.parentView.findViewById<RecyclerView>(ViewIds.idRecyclerViewBookMark)
                            // The RecyclerView is looked up again through fragment.parentView and
                            // refreshed as a whole, rather than per position.
                            rvRecentSearches.adapter?.notifyDataSetChanged()
                        }
                    })
                }).setPositiveStyle(hasNavigationBar)
        }
        })
        // The adapter is attached after both listeners are set, so the first bind already has
        // them.
        rvRecentSearches.adapter = adapterRef.get() as RecentSearchAdapter
        rvRecentSearches.layoutManager = LinearLayoutManager(rvRecentSearches.getContext())
    }
}
