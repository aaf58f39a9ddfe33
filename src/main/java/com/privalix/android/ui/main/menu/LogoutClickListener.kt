/*
 * Handles the logout menu item in two steps: the click builds a ConfirmDialog with the logout
 * message and a LogoutConfirmAction callback, and that action, when invoked, clears the user
 * session, starts LoginActivity, logs a Settings event and finishes MainActivity.
 */
package com.privalix.android.ui.main.menu

import android.content.Intent
import android.view.View
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R
import com.privalix.android.ui.dialogs.ConfirmDialog
import com.privalix.android.ui.login.LoginActivity
import com.privalix.android.ui.main.MainActivity

class LogoutClickListener(
    private val view: View,
    private val fragment: AllMenuFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The message is formatted with the app name, and the cast throws unless the fragment is
        // attached to a MainActivity.
        ConfirmDialog(
            fragment.activity as MainActivity,
            fragment.getString(
                R.string.label_dialog_logout,
                fragment.getString(R.string.app_name_rnw)
            ), LogoutConfirmAction(this.view, fragment)
        )
    }

    class LogoutConfirmAction(private val view: View, private val fragment: AllMenuFragment) :
        () -> Unit {
        override fun invoke(): Unit {
            logout()
        }

        private fun logout() {
            val intent = Intent(view.context, LoginActivity::class.java)
            fragment.userSession.clear()
            fragment.startActivity(intent)
            Analytics.logEvent("config/main/logout", "Settings")
            (fragment.activity as MainActivity).finish()
        }
    }
}
