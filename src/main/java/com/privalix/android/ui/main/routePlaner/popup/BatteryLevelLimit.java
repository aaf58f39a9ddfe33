/*
 * Fixed bounds and step for a battery-level range, read through getValue: 10 to 40 in steps of 5,
 * which gives seven settings.
 */
package com.privalix.android.ui.main.routePlaner.popup;

public enum BatteryLevelLimit {
    MAX(40),
    MIN(10),
    STEP(5);
    private final int value;

    public final int getValue() {
        return this.value;
    }

    private BatteryLevelLimit(int value) {
        this.value = value;
    }
}
