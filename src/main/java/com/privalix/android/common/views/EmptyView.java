/*
 * A constraint layout inflated from an empty-state layout, whose message text can be set from a
 * literal string or a string resource id. findCachedView memoizes findViewById by id in a lazily
 * created map.
 */
package com.privalix.android.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.privalix.android.ViewIds;
import com.privalix.android.rnw.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

public final class EmptyView extends ConstraintLayout {
    private HashMap viewCache;

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, (DefaultConstructorMarker) null);
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    // Accepts either a text or a string resource id
    public final void setMsg(Object msg) {
        TextView textView;
        CharSequence charSequence;
        if (msg instanceof String) {
            textView = (BaseTextView) findCachedView(ViewIds.idTextMsg);
            charSequence = (String) msg;
        } else if (msg instanceof Integer) {
            textView = (BaseTextView) findCachedView(ViewIds.idTextMsg);
            // An id that names no string makes getString throw Resources.NotFoundException.
            charSequence = getContext().getString(((Integer) msg).intValue());
        } else {
            // Any other type, null included, leaves the current message unchanged.
            return;
        }
        // The text goes through BaseTextView.setText, so its spaces become non-breaking unless
        // that view disables this.
        textView.setText(charSequence);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.common_empty_view, this, true);
    }

    public EmptyView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of the mask drops attrs and bit 4 sets defStyleAttr to 0; the two-argument
        // constructor passes 4.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }
}
