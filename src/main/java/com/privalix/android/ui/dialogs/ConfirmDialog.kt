/*
 * Shows a confirmation dialog with a message and two buttons as soon as it is constructed, and
 * runs the caller's callback when the positive button is tapped. Property initializers and the
 * init block run first: they inflate the layout, then create, show and wire the dialog. The
 * secondary constructor bodies run after that, on the dialog that is already visible, and relabel
 * buttons or replace the negative handler. A separate AlertDialog.Builder builds the dialog, and
 * getDialog exposes it.
 */
package com.privalix.android.ui.dialogs

import android.app.Activity
import android.app.AlertDialog
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.privalix.android.ViewIds
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.rnw.R

class ConfirmDialog(
	private val activity: Activity,
	content: String,
	private val callback: () -> Unit
) : AlertDialog.Builder(activity) {
	/**
	 * Kotlin runs property initializers and init blocks in declaration order, so this view is
	 * inflated before init hands it to the dialog.
	 */
	private val contentView = activity.layoutInflater.inflate(R.layout.dialog_confirm_layout, null) as ViewGroup
	/**
	 * Assigned at the end of init, so every later member can read it.
	 */
	private val dialog: AlertDialog

	private fun dismissAndCallback() {
		dialog.dismiss()
		callback()
	}

	private fun setButtonTitles(positiveTitle: String, negativeTitle: String) {
		// An empty title keeps the label already set by the layout.
		if (positiveTitle.isNotEmpty()) {
			contentView.findViewById<BaseTextView>(ViewIds.dialog_text_positive).text = positiveTitle
		}
		if (negativeTitle.isNotEmpty()) {
			contentView.findViewById<BaseTextView>(ViewIds.dialog_text_negative).text = negativeTitle
		}
	}

	private fun setNegativeCallback(negativeCallBack: () -> Unit) {
		contentView.findViewById<RelativeLayout>(ViewIds.dialog_btn_negative)
			.setOnClickListener {
				// This replaces the dismiss-only listener set in init, so tapping the negative
				// button closes the dialog and then runs negativeCallBack.
				getDialog().dismiss()
				negativeCallBack()
			}
	}

	constructor(
		activity: Activity,
		content: String,
		positiveTitle: String,
		negativeTitle: String,
		callback: () -> Unit,
		negativeCallBack : () -> Unit
	) : this(activity, content, callback) {

		setButtonTitles(positiveTitle, negativeTitle)
		setNegativeCallback(negativeCallBack)
	}

	constructor(
		activity: Activity,
		content: String,
		positiveTitle: String,
		negativeTitle: String,
		callback: () -> Unit
	) : this(activity, content, callback) {
		setButtonTitles(positiveTitle, negativeTitle)
	}

	constructor(
		activity: Activity,
		content: String,
		callback: () -> Unit,
		negativeCallBack : () -> Unit
	) : this(activity, content, callback) {
		setNegativeCallback(negativeCallBack)
	}

	fun getDialog() = dialog

	// The dialog is created and shown as soon as this builder is constructed.
	init {
		val dialog = AlertDialog.Builder(activity).create()
		dialog.setView(contentView)
		if (!dialog.isShowing) {
			dialog.show()
		}
		// These lookups go through the dialog, and they come after show() so that its content view
		// is in place.
		val textView = dialog.findViewById<BaseTextView>(ViewIds.dialog_content_txt)
		textView!!.text = content
		val negativeButton = dialog.findViewById<RelativeLayout>(ViewIds.dialog_btn_negative)
		negativeButton!!.setOnClickListener { dialog.dismiss() }
		val positiveButton = dialog.findViewById<RelativeLayout>(ViewIds.dialog_btn_positive)
		positiveButton!!.setOnClickListener { dismissAndCallback() }
		this.dialog = dialog
		// The back key cannot cancel the dialog, which leaves the buttons or getDialog().dismiss()
		// to close it.
		dialog.setCancelable(false)
	}

	/**
	 * When success is true the button gets a blue background with white text; when it is false it
	 * gets a yellow background with black text.
	 */
	fun setPositiveStyle(success: Boolean) {
		contentView
			.findViewById<RelativeLayout>(ViewIds.dialog_btn_positive)
			.background = activity.getDrawable(if (success) R.drawable.btn_blue_small else R.drawable.btn_yellow_small)
		val textView = contentView.findViewById<BaseTextView>(ViewIds.dialog_text_positive)
		val color = if (success) R.color.color_white else R.color.color_black
		textView.setTextColor(ContextCompat.getColor(activity, color))
	}

}
