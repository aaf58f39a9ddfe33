/*
 * Receives any error and does nothing with it.
 */
package com.privalix.android.ui.main.routePlaner

import io.reactivex.functions.Consumer

// 에러 무시용 Consumer
internal object IgnoreErrorConsumerR : Consumer<Throwable> {
    override fun accept(data: Throwable) {}
}
