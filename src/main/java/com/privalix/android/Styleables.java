package com.privalix.android;

import com.privalix.android.rnw.R;

/**
 * The attribute sets of the shared views, read from R (res/values/attrs.xml).
 */
public final class Styleables {
    public static final int[] BASE_TEXT_VIEW = R.styleable.BaseTextView;
    public static final int[] DESCRIPTION_VIEW = R.styleable.DescriptionView;
}
