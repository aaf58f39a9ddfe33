/*
 * Closes the ChargeFragment's host activity on click, without setting a result, so the caller sees
 * a cancel.
 */
package com.privalix.android.ui.main.charge

import android.view.View

internal class ChargeCloseClickListener(text: String, private val fragment: ChargeFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.activity!!.finish()
    }
}
