/*
 * A shared click listener that ignores every click it receives.
 */
package com.privalix.android.ui.main.routePlaner

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        // 실제 동작 없음
    }
}
