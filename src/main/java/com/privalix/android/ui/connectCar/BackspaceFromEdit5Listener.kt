/*
 * Moves focus back to the idConnect04Edit04 field when the delete key arrives while the attached
 * field is already empty.
 */
package com.privalix.android.ui.connectCar

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import com.privalix.android.ViewIds

internal class BackspaceFromEdit5Listener ( private val parentView: View) :
    View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        val editText = v as EditText
        if (editText.text.length == 0 && keyCode == KeyEvent.KEYCODE_DEL) {
            val previousField = parentView.findViewById<EditText>(ViewIds.idConnect04Edit04)
            previousField.requestFocus()
        }
        // Returning false leaves the key unconsumed, so the field's normal delete handling still
        // runs.
        return false
    }
}
