/*
 * An RxJava error consumer that silently discards every Throwable it receives.
 */
package com.privalix.android.ui.main.routePlaner

import io.reactivex.functions.Consumer

object  IgnoreErrorConsumer : Consumer<Throwable>
{
    override fun accept(t: Throwable?) {
        // errors are ignored
    }
}
