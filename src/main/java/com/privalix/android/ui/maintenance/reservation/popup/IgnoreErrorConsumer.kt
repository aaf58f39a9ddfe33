package com.privalix.android.ui.maintenance.reservation.popup

import d.a.q.c_2

object IgnoreErrorConsumer : c_2<Throwable> {
    // errors are deliberately ignored
    override fun a(error: Throwable?) {}
}
