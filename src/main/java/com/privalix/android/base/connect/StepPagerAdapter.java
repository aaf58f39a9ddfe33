/*
 * Supplies the four pages of the car connection flow to a pager, building one fragment per
 * position on request, each given its own index and page tag.
 */
package com.privalix.android.base.connect;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.privalix.android.ui.connectCar.ConnectCarIntroFragment;
import com.privalix.android.ui.connectCar.ConnectCarOtpFragment;
import com.privalix.android.ui.connectCar.ConnectCarOtpInputFragment;
import com.privalix.android.ui.connectCar.ConnectCompleteFragment;

// Steps of the car connection: intro, OTP info, OTP input, complete
public final class StepPagerAdapter extends FragmentPagerAdapter {

    public StepPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem: positions 0 to 3.
        return 4;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it keeps no fragment for that position yet,
        // so the fragments are not rebuilt on every swipe.
        switch (position) {
            case 0:
                return ConnectCarIntroFragment.Companion.newInstance(0, "Page01");
            case 1:
                return ConnectCarOtpFragment.Companion.newInstance(1, "Page02");
            case 2:
                return ConnectCarOtpInputFragment.Companion.newInstance(2, "Page03");
            // Position 3, and any position the other cases do not match, gets the completion page.
            default:
                return ConnectCompleteFragment.Companion.newInstance(3, "Page04");
        }
    }
}
