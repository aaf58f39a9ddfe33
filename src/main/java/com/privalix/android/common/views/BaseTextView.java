/*
 * A text view that applies a light, regular or bold font, a fixed letter spacing and a default
 * color selector. Unless told otherwise, it turns every plain space into a non-breaking space
 * before text is shown. applyAttributes reads the styled attributes once, from the two-argument
 * constructor only; the one-argument constructor keeps platform defaults and noBreakSpaces false.
 */
package com.privalix.android.common.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.privalix.android.rnw.R;

public final class BaseTextView extends AppCompatTextView {
    /**
     * When true, setText leaves spaces alone; while false, including during the superclass
     * constructor before applyAttributes runs, spaces are converted.
     */
    private boolean noBreakSpaces;

    public BaseTextView(Context context) {
        super(context);
    }

    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    private final void applyAttributes(Context context, AttributeSet attrs) {
        Typeface typeface;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.BaseTextView);
        obtainStyledAttributes.getString(R.styleable.BaseTextView_textString);
        int fontStyle = obtainStyledAttributes.getInt(R.styleable.BaseTextView_textFontStyle, 0);
        ColorStateList colorStateList = obtainStyledAttributes.getColorStateList(R.styleable.BaseTextView_textColor);
        this.noBreakSpaces = obtainStyledAttributes.getBoolean(R.styleable.BaseTextView_noBreakSpaces, false);
        // Letter spacing is in ems, so -0.01 tightens each glyph gap by one hundredth of the text
        // size.
        setLetterSpacing(-0.01f);
        // Style 1 picks light and 2 picks bold; any other value, including the default 0 when the
        // attribute is absent, picks regular.
        if (fontStyle == 1) {
            typeface = androidx.core.content.res.ResourcesCompat.getFont(context, R.font.renault_samsung_motors_light);
            if (typeface == null) {
                throw new NullPointerException();
            }
        } else if (fontStyle != 2) {
            typeface = androidx.core.content.res.ResourcesCompat.getFont(context, R.font.renault_samsung_motors_regular);
            if (typeface == null) {
                throw new NullPointerException();
            }
        } else {
            typeface = androidx.core.content.res.ResourcesCompat.getFont(context, R.font.renault_samsung_motors_bold);
            if (typeface == null) {
                throw new NullPointerException();
            }
        }
        // hasValue is checked so that only an explicit textColor replaces the default selector.
        if (obtainStyledAttributes.hasValue(R.styleable.BaseTextView_textColor)) {
            setTextColor(colorStateList);
        } else {
            setTextColor(androidx.appcompat.content.res.AppCompatResources.getColorStateList(context, R.color.text_color_selector));
        }
        setTypeface(typeface);
        obtainStyledAttributes.recycle();
    }

    @Override
    public void setText(CharSequence charSequence, TextView.BufferType bufferType) {
        // Spanned text is copied into a builder so its spans survive; swapping one character for
        // one character keeps the length, so the index and span bounds stay valid.
        if (!this.noBreakSpaces && charSequence instanceof Spanned) {
            SpannableStringBuilder builder = new SpannableStringBuilder(charSequence);
            for (int i = 0; i < builder.length(); i++) {
                if (builder.charAt(i) == ' ') {
                    builder.replace(i, i + 1, "\u00a0");
                }
            }
            charSequence = builder;
        } else if (!this.noBreakSpaces && charSequence != null) {
            // Plain text gets the same swap as a String, losing any spans; null passes through
            // unchanged.
            charSequence = charSequence.toString().replace(" ", "\u00a0");
        }
        super.setText(charSequence, bufferType);
    }

    public final void setTextFont(String textFont) {
        Typeface typeface;
        // Matches "bold" or "light" by hash, then equals. Any other name, including one whose hash
        // collides, falls through to regular, and a null name throws on hashCode.
        int hashCode = textFont.hashCode();
        if (hashCode != 3029637) {
            if (hashCode == 102970646 && textFont.equals("light")) {
                typeface = androidx.core.content.res.ResourcesCompat.getFont(getContext(), R.font.renault_samsung_motors_light);
                if (typeface != null) {
                    setTypeface(typeface);
                    return;
                }
                throw new NullPointerException();
            }
        } else if (textFont.equals("bold")) {
            typeface = androidx.core.content.res.ResourcesCompat.getFont(getContext(), R.font.renault_samsung_motors_bold);
            if (typeface != null) {
                setTypeface(typeface);
                return;
            }
            throw new NullPointerException();
        }
        typeface = androidx.core.content.res.ResourcesCompat.getFont(getContext(), R.font.renault_samsung_motors_regular);
        if (typeface != null) {
            setTypeface(typeface);
            return;
        }
        throw new NullPointerException();
    }
}
