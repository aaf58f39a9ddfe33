/*
 * Discards each Throwable passed to it, so a subscription using it reports no error.
 */
package com.privalix.android.ui.maintenance.reservation.popup

import io.reactivex.functions.Consumer

object IgnoreErrorConsumer : Consumer<Throwable> {
    // errors are deliberately ignored
    override fun accept(error: Throwable) {}
}
