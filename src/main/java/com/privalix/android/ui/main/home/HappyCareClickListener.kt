/*
 * On tap, opens WebPopupActivity with the path from Analytics.getHappyCarePath turned into a URL
 * by Analytics.buildUrl. It also passes a fixed title type and a localized title as intent extras.
 */
package com.privalix.android.ui.main.home

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.privalix.android.data.VehiclesData
import com.privalix.android.rnw.R
import com.privalix.android.ui.popup.WebPopupActivity
import com.privalix.android.prefs.Analytics

/**
 * Happy Care Click Listener
 */
internal class HappyCareClickListener(
    private val imageView: ImageView,
    private val fragment: HomeFragment,
    data: VehiclesData.Data?
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The intent is built from the image view's context but launched through the fragment.
        val intent = Intent(imageView.context, WebPopupActivity::class.java)
        // The extra keys must match the names WebPopupActivity reads them under.
        intent.putExtra(
            "webTitleType",
            4
        )
        intent.putExtra(
            "url",
            Analytics.buildUrl(Analytics.getHappyCarePath())
        )
        intent.putExtra(
            "title",
            fragment.getString(R.string.label_happy_care)
        )
        fragment.startActivity(intent)
    }
}
