package com.privalix.android.ui.main.routePlaner

import io.reactivex.functions.Consumer

/**
 * RxJava2 Consumer.accept — 주소 조회 에러 무시용.
 */
internal object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(data: Throwable) {
        // errors are ignored
    }
}
