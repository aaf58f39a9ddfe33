/*
 * Posted onto the tab layout by CouponListActivity.initViews. When run, it selects tab 0, which
 * fires the listener that loads the first coupons.
 */
package com.privalix.android.ui.main.benefit.coupon;

import com.google.android.material.tabs.TabLayout;

final class SelectFirstTabRunnable implements Runnable {
    final TabLayout tabLayout;

    SelectFirstTabRunnable(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public final void run() {
        TabLayout.Tab tab = this.tabLayout.getTabAt(0);
        // getTabAt returns null when there are no tabs, in which case nothing happens.
        if (tab != null) {
            tab.select();
        }

    }
}
