package com.privalix.android.ui.main.routePlaner

import d.a.q.c_2

object  IgnoreErrorConsumer : c_2<Throwable>
{
    override fun a(t: Throwable?) {
        // errors are ignored
    }
}
