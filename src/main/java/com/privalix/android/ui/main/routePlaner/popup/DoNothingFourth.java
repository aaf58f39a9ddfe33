/*
 * A zero-argument Kotlin function object that does nothing and returns Unit. Its shared INSTANCE
 * serves as a no-op callback without a new allocation.
 */
package com.privalix.android.ui.main.routePlaner.popup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DoNothingFourth extends Lambda<Unit> implements Function0<Unit> {
    public static final DoNothingFourth INSTANCE = new DoNothingFourth();

    DoNothingFourth() {
        super(0);
    }

    @Override
    public Unit invoke() {
        doNothing();
        return Unit.INSTANCE;
    }

    public final void doNothing() {
    }
}
