/*
 * Shared zero-argument Kotlin function that does nothing and returns Unit; handleIntent in
 * MyActivity passes it as the confirm dialog's callback.
 */
package com.privalix.android.ui.main.my;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpCallback extends Lambda implements Function0 {
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    @Override
    public Object invoke() {
        doNothing();
        return Unit.INSTANCE;
    }

    public final void doNothing() {
    }

    NoOpCallback() {
        super(0);
    }
}
