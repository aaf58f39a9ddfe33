/*
 * Fixed bounds and step for a capacity range, read through getValue: 0 to 400 in steps of 10,
 * which gives 41 settings.
 */
package com.privalix.android.ui.main.routePlaner.popup;

public enum CapacityLimit {
    MAX(400),
    MIN(0),
    STEP(10);
    private final int value;

    public final int getValue() {
        return this.value;
    }

    private CapacityLimit(int value) {
        this.value = value;
    }
}
