/*
 * Shows a full-screen confirmation dialog with a message, an optional title and an optional
 * checkbox as soon as it is constructed. The init block creates the dialog from a separate themed
 * builder, sizes its window, shows it and wires both buttons. The secondary constructor bodies run
 * afterwards and adjust views that are already on screen. The seven-argument constructor chains
 * through the five-argument one, which hides the title, and then shows the checkbox, the title
 * when it is not empty, and a custom negative handler. Ticking the checkbox stores the current
 * time in app preferences, and unticking it clears that value.
 */
package com.privalix.android.ui.dialogs

import android.app.Activity
import android.app.AlertDialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.privalix.android.ViewIds
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.prefs.AppPreferences
import com.privalix.android.rnw.R
import java.util.Date

class StyledConfirmDialog
		(private val activity : Activity, content : String, private val callback : () -> Unit)
			: AlertDialog.Builder(activity) {

	// This property is declared before init, so the view already exists when init passes it to the
	// dialog.
	private val contentView = activity.layoutInflater.inflate(R.layout.dialog_confirm_layout2, null) as ViewGroup
	private val dialog  : AlertDialog

    fun getActivity() = activity
    fun getDialog() = dialog

	private fun dismissAndCallback() {
		dialog.dismiss()
		callback()
	}

	private fun setButtonTitles(positiveTitle : String, negativeTitle : String) {
		if (positiveTitle.isNotEmpty()) {
			contentView.findViewById<BaseTextView>(ViewIds.dialog_text_positive)
				.text = positiveTitle
		}
		if (negativeTitle.isNotEmpty()) {
			contentView.findViewById<BaseTextView>(ViewIds.dialog_text_negative)
				.text = negativeTitle
		}
	}

	private fun setNegativeCallback(negativeCallback: () -> Unit) {
        contentView
            .findViewById<ConstraintLayout>(ViewIds.dialog_btn_negative)
            .setOnClickListener {
                // This overrides the dismiss-only listener from init: the dialog is dismissed
                // first and negativeCallback runs afterwards.
                getDialog().dismiss()
                negativeCallback()
            }
	}

	private fun setCheckboxVisible(isVisible : Boolean) {
		contentView.findViewById<androidx.constraintlayout.widget.Group>(ViewIds.idGroupCheck)
			.visibility = if (isVisible) View.VISIBLE else View.GONE
		val checkbox = contentView.findViewById<Group>(ViewIds.idGroupCheck)
		// isShown is true only when the group and all its ancestors are visible, so a hidden group
		// never gets the checkbox listener.
		if (checkbox.isShown) {
			contentView.findViewById<CheckBox>(ViewIds.idCheckBox)
				.setOnClickListener { v ->
				    val settings = AppPreferences.factory.create(activity)
					// Remember when the box was checked; clear it when unchecked.
					settings.shoCheckDate = if ((v as CheckBox).isChecked) Date().time else null
				}
		}
	}

	private fun setTitleText(isVisible : Boolean, title : String?) {
		contentView.findViewById<BaseTextView>(ViewIds.idTextTitle)
			.visibility = if (isVisible) View.VISIBLE else View.GONE
		contentView.findViewById<BaseTextView>(ViewIds.idTextTitle)
			.text = title
	}

    constructor(
        activity : Activity,
        content : String,
        positiveTitle : String,
        negativeTitle : String,
        callback : () -> Unit
    ) : this(activity, content, callback) {

        setButtonTitles(positiveTitle, negativeTitle)
        // This hides the title; the seven-argument constructor may show it again afterwards.
        setTitleText(false, null)
    }

	constructor(
		activity : Activity,
		title : String,
		content : String,
		positiveTitle : String,
		negativeTitle : String,
		callback : () -> Unit,
		cancelCallBack : () -> Unit
	) : this(activity, content, positiveTitle, negativeTitle, callback) {
		setCheckboxVisible(true)
		// An empty title stays hidden, as the five-argument constructor left it.
		if (title.isNotEmpty()) {
			setTitleText(true, title)
		}
		setNegativeCallback(cancelCallBack)
	}

	// The dialog is created full-screen and shown as soon as this builder is constructed.
	init {
		val dialog  = AlertDialog.Builder(activity, R.style.AlertDialog).create()
		val win = dialog.window
		// The window fills the screen in both directions, and its content is centred.
		win?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
		win?.setGravity(Gravity.CENTER)
		dialog.setView(contentView)
		// show() comes before the findViewById calls below, so they search the dialog's installed
		// content.
		dialog.show()
        val textView = dialog.findViewById<BaseTextView>(ViewIds.dialog_content_txt)
		textView.text = content
		dialog.findViewById<ConstraintLayout>(ViewIds.dialog_btn_negative)
			.setOnClickListener { dialog.dismiss() }
        dialog.findViewById<ConstraintLayout>(ViewIds.dialog_btn_positive)
			.setOnClickListener { dismissAndCallback() }
		// Assigned last, after both button listeners are wired, and read afterwards by
		// dismissAndCallback and getDialog.
		this.dialog = dialog
	}
}
