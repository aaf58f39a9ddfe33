/*
 * Click handler that opens CertificationMobileInfoActivity from the fragment, using the context of
 * the view passed in rather than the clicked one.
 */
package com.privalix.android.ui.join

import android.content.Intent
import android.view.View

internal class CertificationClickListener(
    private val view: View,
    private val fragment: Membership02Fragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val intent = Intent(view.context, CertificationMobileInfoActivity::class.java)
        fragment.startActivity(intent)
    }
}
