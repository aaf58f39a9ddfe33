package com.privalix.android.ui.main.routePlaner

object ErrorIgnoringConsumer : d.a.q.c_2<Throwable> {
    // 오류는 무시
    override fun a(e: Throwable) {
    }
}
