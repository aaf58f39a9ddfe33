package com.privalix.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.motion.widget.MotionLayout;

import com.google.android.material.appbar.AppBarLayout;

import kotlin.jvm.internal.Intrinsics;

/**
 * {@link MotionLayout} whose progress follows the scroll offset of the host {@link AppBarLayout}.
 */
public final class CollapsibleToolbar extends MotionLayout implements AppBarLayout.OnOffsetChangedListener {


    private boolean expanded;

    public CollapsibleToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when the bar is fully expanded and falls to minus the total scroll
        // range when collapsed, so negating it and dividing by that range gives 0..1. For example,
        // offset -150 with a range of 300 gives progress 0.5.
        float progress = -verticalOffset;
        final Float offsetProgress;
        if (appBarLayout != null) {
            offsetProgress = (float) appBarLayout.getTotalScrollRange();
        } else {
            offsetProgress = null;
        }
        // A null bar layout throws here before any division.
        if (offsetProgress == null) {
            Intrinsics.throwNpe();
        }
        setProgress(progress / offsetProgress);
        // Mark the state of expansion.
        expanded = getProgress() < 1.0f;

        // Runs only at full collapse. The width refresh goes on the bar's own queue 50 ms later
        // rather than running inside this scroll callback.
        if (getProgress() == 1.0f) {
            // Just recalculate the width of the text, to make sure the correct measurement is being done.
            appBarLayout.postDelayed(new TitleWidthUpdater(appBarLayout), 50);
        }
    }


    /**
     * True while the toolbar is not fully collapsed, or whatever setExpanded last stored.
     */
    public final boolean isExpanded() {
        return this.expanded;
    }

    /**
     * Performs proper attachment to the parent container.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Register ourselves to the listener of the container if the parent is correct.
        final AppBarLayout barLayout = (getParent() instanceof AppBarLayout ? (AppBarLayout)getParent() : null);
        // Only a direct AppBarLayout parent is followed. Under any other parent the progress never
        // tracks scrolling.
        if (barLayout != null) {
            barLayout.addOnOffsetChangedListener(this);
        }
    }

    /**
     * Only stores the flag and does not move the layout. The next offset change overwrites it.
     */
    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
