/*
 * An RxJava error consumer that writes each Throwable's text to the debug log under a fixed tag.
 */
package com.privalix.android.ui.main.routePlaner

import android.util.Log
import io.reactivex.functions.Consumer

object LogErrorConsumer : Consumer<Throwable>
{
    override fun accept(t: Throwable?) {
        Log.d("setSimpleRpRouteDetail", t.toString())
    }
}
