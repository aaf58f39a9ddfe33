/*
 * On tap, shows a short toast with the no-car label.
 */
package com.privalix.android.ui.main.home

import android.view.View
import android.widget.Toast
import com.privalix.android.data.VehiclesData
import com.privalix.android.rnw.R

/**
 * No Car Button Click Listener
 */
internal class NoCarButtonClickListener(
    private val view: View,
    private val fragment: HomeFragment,
    data: VehiclesData.Data?
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Uses the context of the view stored at construction, not the clicked view passed in.
        Toast.makeText(this.view.context, fragment.getString(R.string.label_no_car), Toast.LENGTH_SHORT).show()
    }
}
