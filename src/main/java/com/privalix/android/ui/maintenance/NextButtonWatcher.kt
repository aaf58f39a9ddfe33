/*
 * Updates a hint and a next button under the given root view as the watched text changes. Only
 * onTextChanged does any work, looking both views up on every change, so the root must contain
 * both ids while the watcher is attached.
 */
package com.privalix.android.ui.maintenance

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.privalix.android.ViewIds
import com.privalix.android.common.views.BaseTextView

class NextButtonWatcher(private val root: View) : TextWatcher{
    override fun afterTextChanged(s: Editable) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    // Fades the hint in and enables the next button only while there is input.
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (s.isNotEmpty()) {
        // An empty-to-non-empty change, e.g. typing a first character, animates the hint from its
        // current alpha up to 1.
        root.findViewById<BaseTextView>(ViewIds.idMaintenanceNextHint).animate()
            .alpha(1.0f)
            .start()
            root.findViewById<BaseTextView>(ViewIds.idMaintenanceNextBtn).isEnabled = true
        }
        else {
            // Alpha 0 only makes the hint transparent; it keeps its place in the layout.
            root.findViewById<BaseTextView>(ViewIds.idMaintenanceNextHint).animate()
                .alpha(0.0f)
                .start()
            root.findViewById<BaseTextView>(ViewIds.idMaintenanceNextBtn).isEnabled = false
        }
    }
}
