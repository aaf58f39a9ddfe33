/*
 * Pages the three centre tabs, with TITLES giving both the page count and the tab labels.
 */
package com.privalix.android.base.connect;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.privalix.android.ui.maintenance.AroundCenterTabFragment;
import com.privalix.android.ui.maintenance.RecentCenterTabFragment;
import com.privalix.android.ui.maintenance.RegionCenterTabFragment;

/**
 * The three ways to pick a service centre in the reservation wizard: by region, recently used, near me.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"지역별", "최근 이용", "내 주변"};

    public TabPagerAdapter(FragmentManager fm) {
        // With this behaviour only the shown tab is resumed; the others stop at STARTED, so a
        // tab's onResume marks it as visible.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A new fragment is built only when the manager holds none for this position; any position
        // past 1 gives the nearby tab.
        switch (position) {
            case 0:
                return new RegionCenterTabFragment();
            case 1:
                return new RecentCenterTabFragment();
            default:
                return new AroundCenterTabFragment();
        }
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
