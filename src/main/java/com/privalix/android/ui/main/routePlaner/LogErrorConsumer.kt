package com.privalix.android.ui.main.routePlaner

import android.util.Log
import d.a.q.c_2

object LogErrorConsumer : c_2<Throwable>
{
    override fun a(t: Throwable?) {
        Log.d("setSimpleRpRouteDetail", t.toString())
    }
}
