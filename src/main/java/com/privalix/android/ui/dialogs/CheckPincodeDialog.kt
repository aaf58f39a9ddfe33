/*
 * Shows a modal dialog that collects a four-digit PIN, one digit per field, and hands it to a
 * callback when the user confirms. The dialog is built and shown as soon as the class is
 * constructed. One text watcher moves focus forward and puts the digits together into the shared
 * pin field. A key listener moves focus back on backspace, using lastKeyPressTime to ignore
 * repeats. Each of the three buttons calls FlagHolder.instance.setEnabled(false) and then
 * dismisses the dialog.
 */
package com.privalix.android.ui.dialogs

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.privalix.android.ViewIds
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.rnw.R
import com.privalix.android.ui.pinCode.PinCodeInitActivity

/**
 * Although this extends AlertDialog.Builder, it never uses its own builder state; construction
 * alone shows a separate AlertDialog held in dialog.
 */
class CheckPincodeDialog(val activity: Activity, private val callback: (pin: String) -> Unit) : AlertDialog.Builder(activity) {

    private var pin = ""
    /**
     * Declared before dialog because the dialog initializer needs it; it is also the window-token
     * source used when hiding the keyboard.
     */
    private val rootView = activity.layoutInflater.inflate(R.layout.dialog_check_pincode_layout, null) as android.view.ViewGroup
    /**
     * Runs during construction: the dialog is shown before the views are looked up, and
     * findViewById on the dialog only finds rootView's children after that.
     */
    private val dialog = AlertDialog.Builder(activity)
            .create()
                .apply {
                    this.setView(rootView)
                    // Back and outside taps cannot close the dialog, so only cancel, confirm or
                    // the PIN-init row end it.
                    this.setCancelable(false)
                    show()
                    // One shared watcher serves all four fields; it recomputes focus from every
                    // field's contents, whichever field changed.
                    val pinTextWatcher = PinTextWatcher(this, this@CheckPincodeDialog)
                    findViewById<EditText>(ViewIds.idPasswordEdit01).addTextChangedListener(pinTextWatcher)
                    findViewById<EditText>(ViewIds.idPasswordEdit02).addTextChangedListener(pinTextWatcher)
                    findViewById<EditText>(ViewIds.idPasswordEdit03).addTextChangedListener(pinTextWatcher)
                    findViewById<EditText>(ViewIds.idPasswordEdit04).addTextChangedListener(pinTextWatcher)
                    findViewById<BaseTextView>(ViewIds.cancelButton).setOnClickListener(CheckPincodeDialog.DismissClickListener(this))
                    findViewById<BaseTextView>(ViewIds.confirmButton).setOnClickListener {
                        FlagHolder.instance.setEnabled(false)
                        this.dismiss()
                        // pin is empty unless all four fields were filled at some point, so the
                        // callback may receive "".
                        callback(pin)
                    }
                    setOnKeyListener(CheckPincodeDialog.PinKeyListener(this, this@CheckPincodeDialog))
                    findViewById<RelativeLayout>(ViewIds.pinInitLayout).setOnClickListener (CheckPincodeDialog.PinInitClickListener(this, this@CheckPincodeDialog))
                }

    /**
     * Works out which field should have focus from which leading fields are filled, not from which
     * field fired the event.
     */
    class PinTextWatcher(private val alertDialog: AlertDialog, private val superController: CheckPincodeDialog) : TextWatcher {
        override fun afterTextChanged(s: Editable) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // When all four digits are filled, hide the keyboard and store the pin; otherwise move focus to the next field
            if (alertDialog.findViewById<EditText>(ViewIds.idPasswordEdit01).text.isNotEmpty() && alertDialog.findViewById<EditText>(ViewIds.idPasswordEdit02).text.isNotEmpty() && alertDialog.findViewById<EditText>(ViewIds.idPasswordEdit03).text.isNotEmpty() && alertDialog.findViewById<EditText>(ViewIds.idPasswordEdit04).text.isNotEmpty()) {
                (alertDialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(superController.rootView.windowToken, 0)
                // For example, the fields 1, 2, 3, 4 give "1234"; pin is only written here, so
                // clearing a field later leaves the last full value in place.
                superController.pin = alertDialog.findViewById<EditText>(ViewIds.idPasswordEdit01).text.toString() + alertDialog.findViewById<EditText>(ViewIds.idPasswordEdit02).text + alertDialog.findViewById<EditText>(ViewIds.idPasswordEdit03).text + alertDialog.findViewById<EditText>(ViewIds.idPasswordEdit04).text
            } else if (alertDialog.findViewById<EditText>(ViewIds.idPasswordEdit01).text.isNotEmpty() && alertDialog.findViewById<EditText>(ViewIds.idPasswordEdit02).text.isNotEmpty() && alertDialog.findViewById<EditText>(ViewIds.idPasswordEdit03).text.isNotEmpty()) {
                alertDialog.findViewById<EditText>(ViewIds.idPasswordEdit04).requestFocus()
            } else if (alertDialog.findViewById<EditText>(ViewIds.idPasswordEdit01).text.isNotEmpty() && alertDialog.findViewById<EditText>(ViewIds.idPasswordEdit02).text.isNotEmpty()) {
                alertDialog.findViewById<EditText>(ViewIds.idPasswordEdit03).requestFocus()
            } else {
                // Here at most the first field is filled: "5" in field one moves focus to field
                // two, and an empty field one pulls focus back to it even if later fields hold
                // digits.
                alertDialog.findViewById<EditText>(if (alertDialog.findViewById<EditText>(ViewIds.idPasswordEdit01).text.isNotEmpty()) ViewIds.idPasswordEdit02 else ViewIds.idPasswordEdit01).requestFocus()
            }
        }
    }

    /**
     * Moves backward between fields; the first field has no branch because nothing comes before
     * it.
     */
    private class PinKeyListener(private val alertDialog: AlertDialog, private val superController: CheckPincodeDialog) : DialogInterface.OnKeyListener {

        /**
         * A key event that comes within debounceMillis of the last one is not used for focus
         * moves, so a quick down/up pair or a repeat acts once.
         */
        override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            // On a debounced backspace in an empty field, move focus back to the previous field
            if (SystemClock.elapsedRealtime() - superController.lastKeyPressTime > superController.debounceMillis && keyCode == KeyEvent.KEYCODE_DEL)
                if (alertDialog.findViewById<EditText>(ViewIds.idPasswordEdit02).isFocused) {
                    if (alertDialog.findViewById<EditText>(ViewIds.idPasswordEdit02).text.isEmpty()) {
                        alertDialog.findViewById<EditText>(ViewIds.idPasswordEdit01).requestFocus()
                    }
                } else if (alertDialog.findViewById<EditText>(ViewIds.idPasswordEdit03).isFocused) {
                    if (alertDialog.findViewById<EditText>(ViewIds.idPasswordEdit03).text.isEmpty()) {
                        alertDialog.findViewById<EditText>(ViewIds.idPasswordEdit02).requestFocus()
                    }
                } else if (alertDialog.findViewById<EditText>(ViewIds.idPasswordEdit04).isFocused) {
                    if (alertDialog.findViewById<EditText>(ViewIds.idPasswordEdit04).text.isEmpty()) {
                        alertDialog.findViewById<EditText>(ViewIds.idPasswordEdit03).requestFocus()
                    }
                }
            // Updated on every key, not only backspace, so any key press restarts the 500 ms
            // window.
            superController.lastKeyPressTime = SystemClock.elapsedRealtime()
            // Returning false lets the event go on to normal handling, so the focused field still
            // processes the key.
            return false
        }
    }

    /**
     * Opens PinCodeInitActivity from the host activity, then closes this dialog without calling
     * the callback.
     */
    private class PinInitClickListener(private val alertDialog: AlertDialog, private val superController: CheckPincodeDialog) : View.OnClickListener {

        override fun onClick(view: View?) {
            ContextCompat.startActivity(superController.activity, Intent(alertDialog.context, PinCodeInitActivity::class.java), null)
            FlagHolder.instance.setEnabled(false)
            alertDialog.dismiss()
        }
    }

    private class DismissClickListener(private val alertDialog: AlertDialog) : View.OnClickListener {

        override fun onClick(view: View?) {
            FlagHolder.instance.setEnabled(false)
            alertDialog.dismiss()
        }
    }

    /**
     * Holds SystemClock.elapsedRealtime() values; it starts at 0, so the first backspace always
     * passes the debounce check.
     */
    private var lastKeyPressTime: Long = 0
    /**
     * In milliseconds. It is set after dialog in declaration order, but it is only read by key
     * events, which arrive after construction.
     */
    private val debounceMillis = 500

}
