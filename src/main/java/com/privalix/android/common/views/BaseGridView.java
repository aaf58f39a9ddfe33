package com.privalix.android.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public final class BaseGridView extends GridView {
    public BaseGridView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    // Measures with the largest allowed height so every row is laid out
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MIN_VALUE is MeasureSpec.AT_MOST. 536870911 (Integer.MAX_VALUE >> 2) fits in the
        // spec's size bits.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(536870911, Integer.MIN_VALUE));
    }
}
