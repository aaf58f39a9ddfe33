/*
 * Adds fixed spacing around each item of a RecyclerView. The four sizes are given in dp when the
 * decoration is built, and they are turned into pixels by the screen density each time the
 * RecyclerView asks for an item's offsets.
 */
package com.privalix.android.ui.components;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemDividerDecoration extends RecyclerView.ItemDecoration {

    private final Context context;
    private final int spaceTop;
    private final int spaceRight;
    private final int spaceLeft;
    private final int spaceBottom;

    public ItemDividerDecoration(Context context, int spaceTop, int spaceRight, int spaceLeft, int spaceBottom) {
        this.context = context;
        this.spaceTop = spaceTop;
        this.spaceRight = spaceRight;
        this.spaceLeft = spaceLeft;
        this.spaceBottom = spaceBottom;
    }

    private final int dpToPx(int dp) {
        // Multiplies by the display density and truncates toward zero. For example, 3 dp at
        // density 2.75 gives 8.25, which becomes 8 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only positive sizes are written. A side given as zero or a negative number keeps
        // whatever value outRect already holds.
        if (spaceTop > 0) {
            outRect.top = dpToPx(spaceTop);
        }
        if (spaceRight > 0) {
            outRect.right = dpToPx(spaceRight);
        }
        if (spaceLeft > 0) {
            outRect.left = dpToPx(spaceLeft);
        }
        if (spaceBottom > 0) {
            outRect.bottom = dpToPx(spaceBottom);
        }
    }
}
