/*
 * Holds two fixed arrays of attribute resource ids, one per styleable.
 */
package com.privalix.android;

public final class StyleableIds {
    public static final int[] popupAttrs = {2130969074, 2130969352};
    public static final int[] searchBarAttrs = {2130968975, 2130969376, 2130969380, 2130969383};
}
