/*
 * Enables the next button whenever the watched text is non-empty and disables it when emptied,
 * finding the button inside the given view on each change.
 */
package com.privalix.android.ui.maintenance

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.privalix.android.ViewIds
import com.privalix.android.common.views.BaseTextView

class MobileTextWatcher(private val view: View) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {}
    override fun onTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {
        view.findViewById<BaseTextView>(ViewIds.idMaintenanceNextBtn).isEnabled = s.isNotEmpty()
    }

    override fun afterTextChanged(s: Editable) {}
}
