package com.privalix.android.ui.maintenance

/**
 * One shared stateless instance for any () -> Unit slot that should do nothing.
 */
internal object NoOpAction : () -> Unit {
    override fun invoke() {
        // nothing to do.
    }
}
