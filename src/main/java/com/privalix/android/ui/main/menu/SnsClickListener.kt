/*
 * Opens the SNS page in WebPopupActivity on click, with the url built from Analytics.snsPath, and
 * then logs an angelcenter analytics event.
 */
package com.privalix.android.ui.main.menu

import android.content.Intent
import android.view.View
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R
import com.privalix.android.ui.popup.WebPopupActivity

class SnsClickListener(private val view: View, private val fragment: AllMenuFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val intent = Intent(this.view.context, WebPopupActivity::class.java).apply {
            putExtra("url", Analytics.buildUrl(Analytics.snsPath()))
            // The title resource takes a fixed string literal as its format argument.
            putExtra(
                "title",
                fragment.getString(R.string.label_sns, "Autoline")
            )
        }
        fragment.startActivity(intent)
        Analytics.logEvent("/renaultsns", "angelcenter")
    }
}
