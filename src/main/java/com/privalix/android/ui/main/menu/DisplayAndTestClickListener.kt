/*
 * Opens the test car page in WebPopupActivity on click, using the url built from
 * Analytics.testCarPath and the display-and-test label as title, and then records an onlineshop
 * analytics event.
 */
package com.privalix.android.ui.main.menu

import android.content.Intent
import android.view.View
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R
import com.privalix.android.ui.popup.WebPopupActivity

class DisplayAndTestClickListener(
    private val view: View,
    private val fragment: AllMenuFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val intent = Intent(this.view.context, WebPopupActivity::class.java).apply {
            putExtra("url", Analytics.buildUrl((Analytics.testCarPath())))
            putExtra("title", fragment.getString(R.string.label_display_and_test))
        }
        fragment.startActivity(intent)
        Analytics.logEvent("onlineshop/Testcar", "onlineshop")
    }
}
