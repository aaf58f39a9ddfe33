/*
 * Makes a view inside a CoordinatorLayout slide down out of sight while content scrolls one way
 * and back up the other way. It accepts only vertical nested scrolls. It passes each pre-scroll on
 * to an outer parent, then shifts the view's translationY by the scroll distance, kept between
 * zero and the view's height.
 */
package com.privalix.android.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import kotlin.jvm.internal.Intrinsics;

public final class BottomNavigationBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public BottomNavigationBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int axes, int type) {
        Intrinsics.checkParameterIsNotNull(coordinatorLayout, "coordinatorLayout");
        Intrinsics.checkParameterIsNotNull(child, "child");
        Intrinsics.checkParameterIsNotNull(directTargetChild, "directTargetChild");
        Intrinsics.checkParameterIsNotNull(target, "target");

        // Exact comparison: a scroll that reports both axes at once is not accepted.
        return axes == View.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed, int type) {
        Intrinsics.checkParameterIsNotNull(coordinatorLayout, "coordinatorLayout");
        Intrinsics.checkParameterIsNotNull(child, "child");
        Intrinsics.checkParameterIsNotNull(target, "target");
        Intrinsics.checkParameterIsNotNull(consumed, "consumed");
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        ViewParent parent = coordinatorLayout.getParent();
        Intrinsics.checkExpressionValueIsNotNull(parent, "coordinatorLayout.parent");
        // hand the scroll on to the layout that holds the coordinator's parent
        parent.getParent().onNestedPreScroll(child, dx, dy, consumed);
        float translationY = child.getTranslationY();

        // Clamps between 0, fully shown, and the view's height, fully pushed below its place. With
        // height 150 and translation 100, dy 80 gives 150 and dy -120 gives 0.
        child.setTranslationY(Math.max(0.0f, Math.min((float)child.getHeight(), translationY + (float)dy)));

        Log.d("child", child.toString());

        Log.d("child.translationY", String.valueOf(child.getTranslationY()));
    }
}
