/*
 * Fixed bounds and step for a search range, read through getValue: 5 to 80 in steps of 5, which
 * gives 16 settings.
 */
package com.privalix.android.ui.main.routePlaner.popup;

public enum SearchRangeLimit {
    MAX(80),
    MIN(5),
    STEP(5);
    private final int value;

    public final int getValue() {
        return this.value;
    }

    private SearchRangeLimit(int value) {
        this.value = value;
    }
}
