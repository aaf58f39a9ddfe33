package com.privalix.android.ui.main.routePlaner

/**
 * Stateless singleton passed where a callback is required but nothing should happen.
 */
object NoOpAction : () -> Unit {
    override fun invoke() {
        // 실제 동작 없음
    }
}
