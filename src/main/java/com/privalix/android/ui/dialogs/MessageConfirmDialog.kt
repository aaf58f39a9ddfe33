/*
 * Shows a non-cancelable message dialog with one confirm button; a tap dismisses it and then runs
 * the callback. The primary constructor sets the body text and the default confirm label. The
 * secondary constructor also replaces the button text and shows or hides the title.
 */
package com.privalix.android.ui.dialogs

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.privalix.android.ViewIds
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.rnw.R

class MessageConfirmDialog(
    private val activity: Activity,
    content: String,
    private val callback: () -> Unit
) : AlertDialog.Builder(activity) {

    private var dialog: AlertDialog
    private var contentView: View

    init {
        contentView = activity.layoutInflater.inflate(R.layout.dialog_alert_layout, null) as ViewGroup
        // The dialog is shown before the lookups so the inflated views can be found.
        val dialog = AlertDialog.Builder(activity, R.style.AlertDialog).create()
        dialog.setView(contentView)
        dialog.show()
        dialog.findViewById<BaseTextView>(ViewIds.dialog_confirm_txt).setText(R.string.label_dialog_confirm)
        dialog.findViewById<BaseTextView>(ViewIds.dialog_content_txt).setText(content)
        dialog.findViewById<RelativeLayout>(ViewIds.dialog_confirm_layout).setOnClickListener { dismissAndConfirm() }
        this.dialog = dialog
        dialog.setCancelable(false)
    }

    /**
     * This constructor runs after the primary one, so the button label and title overwrite what
     * init set.
     */
    constructor(activity: Activity, content: String, btnText: String, title: String, callback: () -> Unit):this(activity, content, callback) {
        setConfirmText(btnText)
        setTitleText(title)
    }


    private fun dismissAndConfirm() {
        dialog.dismiss()
        callback()
    }

    private fun setConfirmText(text: String?) {
        // Only null falls back to the literal label; any non-null string is shown as given.
        val buttonText = text ?: "확인"
        contentView.findViewById<BaseTextView>(ViewIds.dialog_confirm_txt).text = buttonText

    }

    private fun setTitleText(title: String?) {
        val titleText = contentView.findViewById<BaseTextView>(ViewIds.dialog_title_txt)
        titleText.visibility = if (title != null && title.isNotEmpty()) View.VISIBLE else View.GONE

        // isShown is true only when the view and its ancestors are visible, so a hidden title
        // keeps its old text.
        if(titleText.isShown)
            titleText.text = title

    }

}
