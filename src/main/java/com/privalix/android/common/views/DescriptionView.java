/*
 * A horizontal row inflated from a layout whose description text view receives its text and
 * optional extra line spacing from layout attributes. Views are looked up through findCachedView,
 * which memoizes findViewById by id in a lazily created map. setText writes to the same cached
 * text view.
 */
package com.privalix.android.common.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privalix.android.ViewIds;
import com.privalix.android.rnw.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

public final class DescriptionView extends LinearLayout {
    private HashMap viewCache;

    public DescriptionView(Context context, AttributeSet attrs) {
        // Mask 4 replaces defStyleAttr with 0 while attrs is kept, because bit 2 is clear.
        this(context, attrs, 0, 4, (DefaultConstructorMarker) null);
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // A null lookup is stored too, but get still returns null for it, so a missing id is
        // searched again on every call.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public final void setText(String text) {
        BaseTextView baseTextView = (BaseTextView) findCachedView(ViewIds.idTextDescription);
        baseTextView.setText(text);
    }

    public DescriptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.common_descrption_view, this, true);
        setOrientation(LinearLayout.HORIZONTAL);
        if (attrs != null) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.DescriptionView);
            String string = obtainStyledAttributes.getString(R.styleable.DescriptionView_descriptionText);
            String lineSpacing = obtainStyledAttributes.getString(R.styleable.DescriptionView_descriptionLineSpacing);
            // In the layout editor preview only the inflated layout is shown, without the
            // attribute text or spacing.
            if (!isInEditMode()) {
                ((BaseTextView) findCachedView(ViewIds.idTextDescription)).setText(string);
                if (lineSpacing != null) {
                    TextView textView = (BaseTextView) findCachedView(ViewIds.idTextDescription);
                    // The attribute is a string, so a non-numeric value makes parseFloat throw
                    // NumberFormatException.
                    float parseFloat = Float.parseFloat(lineSpacing);
                    Resources resources = context.getResources();
                    // The value is read as dp: "4" on a screen with density 2.0 adds 8 pixels
                    // between lines, with the multiplier left at 1.
                    textView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, parseFloat, resources.getDisplayMetrics()), 1.0f);
                }
            }
            obtainStyledAttributes.recycle();
        }
    }

    public DescriptionView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }
}
