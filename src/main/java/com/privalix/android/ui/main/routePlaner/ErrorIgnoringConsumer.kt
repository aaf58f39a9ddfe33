/*
 * Swallows every Throwable it receives; nothing is logged or rethrown.
 */
package com.privalix.android.ui.main.routePlaner

object ErrorIgnoringConsumer : io.reactivex.functions.Consumer<Throwable> {
    // 오류는 무시
    override fun accept(e: Throwable) {
    }
}
