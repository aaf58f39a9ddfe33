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
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View view, View view2, int i2, int i3) {
        Intrinsics.checkParameterIsNotNull(coordinatorLayout, "coordinatorLayout");
        Intrinsics.checkParameterIsNotNull(child, "child");
        Intrinsics.checkParameterIsNotNull(view, "directTargetChild");
        Intrinsics.checkParameterIsNotNull(view2, "target");

        return i2 == View.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View view, int i2, int i3, int[] iArr, int i4) {
        Intrinsics.checkParameterIsNotNull(coordinatorLayout, "coordinatorLayout");
        Intrinsics.checkParameterIsNotNull(child, "child");
        Intrinsics.checkParameterIsNotNull(view, "target");
        Intrinsics.checkParameterIsNotNull(iArr, "consumed");
        super.onNestedPreScroll(coordinatorLayout, child, view, i2, i3, iArr, i4);
        ViewParent parent = coordinatorLayout.getParent();
        Intrinsics.checkExpressionValueIsNotNull(parent, "coordinatorLayout.parent");
        // hand the scroll on to the layout that holds the coordinator's parent
        parent.getParent().onNestedPreScroll(child, i2, i3, iArr);
        float translationY = child.getTranslationY();

        child.setTranslationY(Math.max(0.0f, Math.min((float)child.getHeight(), translationY + (float)i3)));

        Log.d("child", child.toString());

        Log.d("child.translationY", String.valueOf(child.getTranslationY()));
    }
}
