/*
 * Opens the message box in WebPopupActivity on click; its url is the Analytics message box url
 * with the BannerNavigator vehicle query appended as plain text, and no analytics event is logged.
 */
package com.privalix.android.ui.main.menu

import android.content.Intent
import android.view.View
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R
import com.privalix.android.ui.popup.WebPopupActivity
import com.privalix.android.ui.utils.BannerNavigator

class MessageBoxClickListener(
    private val view: View,
    private val fragment: AllMenuFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val intent = Intent(this.view.context, WebPopupActivity::class.java).apply {
            putExtra("webTitleType", 1)
            // The activity!! call throws if the fragment is detached from its activity at click
            // time.
            putExtra(
                "url",
                Analytics.buildUrl(Analytics.getMessageBoxPath()) + BannerNavigator.companion.buildVehicleQuery(
                    fragment.activity!!
                )
            )
            putExtra("title", fragment.getString(R.string.label_message_box))
        }
        fragment.startActivity(intent)
    }
}
