/*
 * Reacts to each edit of the email field. The email label fades in while the text is non-empty and
 * fades out when it is empty. While rootView has focus, the validity message also fades out and
 * the icon goes back to the line gray color.
 */
package com.privalix.android.ui.join

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import com.privalix.android.ViewIds
import com.privalix.android.ui.helpers.SessionManager
import com.privalix.android.common.views.BaseTextView

class EmailTextWatcher(private val rootView: View) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // The if/else only picks which animator to use, so exactly one fade is started per change.
        if (s.toString().length > 0) {
            rootView.findViewById<BaseTextView>(ViewIds.idEditEmailLabel).animate().alpha(1f)
        } else {
            rootView.findViewById<BaseTextView>(ViewIds.idEditEmailLabel).animate().alpha(0f)
        }.start()
        // View.hasFocus() is true when rootView itself or any of its descendants holds focus.
        if (rootView.hasFocus()) {
            rootView.findViewById<BaseTextView>(ViewIds.idEditTxtValidEmail).animate().alpha(0f).start()
            rootView.findViewById<ImageView>(ViewIds.idEditEmailIcon).setColorFilter(SessionManager.getLineGrayColor(rootView.getContext()))
        }
    }

    override fun afterTextChanged(s: Editable) {}
}
