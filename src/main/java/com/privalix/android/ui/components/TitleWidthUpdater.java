/*
 * Sizes the title text view inside the app bar to the exact width of its current text. The
 * collapsible toolbar posts it after a short delay once the toolbar is fully collapsed.
 */
package com.privalix.android.ui.components;

import com.google.android.material.appbar.AppBarLayout;
import com.privalix.android.ViewIds;
import com.privalix.android.common.views.BaseTextView;

final class TitleWidthUpdater implements Runnable {
    final AppBarLayout appBarLayout;

    TitleWidthUpdater(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    @Override
    public final void run() {
        CharSequence s = ((BaseTextView)appBarLayout.findViewById(ViewIds.idTextModel)).getText();
        // Measuring the range 0 to length uses the view's own paint, so the width in pixels
        // matches how the text is drawn; the float is truncated to whole pixels.
        float tw = ((BaseTextView)appBarLayout.findViewById(ViewIds.idTextModel)).getPaint().measureText(s, 0, s.length());
        ((BaseTextView)appBarLayout.findViewById(ViewIds.idTextModel)).setWidth((int)tw);
    }
}
