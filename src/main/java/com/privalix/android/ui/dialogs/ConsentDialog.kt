/*
 * Builds and shows a non-cancelable alert as soon as it is constructed; the button closes it and
 * then runs the callback.
 */
package com.privalix.android.ui.dialogs

import android.app.Activity
import android.app.AlertDialog
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.privalix.android.ViewIds
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.rnw.R

/** Consolidation notice shown at start: a title, two lines and one button that hands on to the callback. */
class ConsentDialog(activity: Activity, title: String, message: String, subMessage: String, confirm: String, private val callback: () -> Unit) {

    private val dialog: AlertDialog = AlertDialog.Builder(activity, R.style.AlertDialog).create()

    init {
        dialog.setView(activity.layoutInflater.inflate(R.layout.dialog_alert_layout2, null) as ViewGroup)
        dialog.setCancelable(false)
        // Shown before the lookups because AlertDialog installs its content view on show; before
        // that, findViewById returns null.
        dialog.show()
        dialog.findViewById<BaseTextView>(ViewIds.dialog_title_txt).text = title
        // Both message lines share one text view, joined by a newline.
        dialog.findViewById<BaseTextView>(ViewIds.dialog_content_txt).text = message + "\n" + subMessage
        dialog.findViewById<BaseTextView>(ViewIds.dialog_confirm_txt).text = confirm
        dialog.findViewById<RelativeLayout>(ViewIds.dialog_confirm_layout).setOnClickListener {
            // Dismissed first, so the callback runs with the dialog already gone.
            dialog.dismiss()
            callback()
        }
    }
}
