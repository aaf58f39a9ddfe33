/*
 * Click handler that opens WebPopupActivity on the server login URL with a localized title,
 * launching it through the fragment so the result returns there.
 */
package com.privalix.android.ui.join

import android.content.Intent
import android.view.View
import com.privalix.android.g.ServerConfig
import com.privalix.android.rnw.R
import com.privalix.android.ui.popup.WebPopupActivity

internal class WebPopupClickListener(
    private val view: View,
    private val fragment: Membership02Fragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val intent = Intent(view.context, WebPopupActivity::class.java)
        intent.putExtra("url", ServerConfig.INSTANCE.loginUrl)
        intent.putExtra("title", fragment.getString(R.string.label_category_mobile_certification))
        // Request code 1001 is the value Membership02Fragment.onActivityResult matches to read the
        // certification data.
        fragment.startActivityForResult(intent, 1001)
    }
}
