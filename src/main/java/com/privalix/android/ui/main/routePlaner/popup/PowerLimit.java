/*
 * Fixed bounds and step for a power range, read through getValue: 40 to 400 in steps of 10, which
 * gives 37 settings.
 */
package com.privalix.android.ui.main.routePlaner.popup;

public enum PowerLimit {
    MAX(400),
    MIN(40),
    STEP(10);
    private final int value;

    public final int getValue() {
        return this.value;
    }

    private PowerLimit(int value) {
        this.value = value;
    }
}
