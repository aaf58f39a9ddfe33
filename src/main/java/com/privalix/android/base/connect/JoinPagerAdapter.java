/*
 * Feeds the seven pages of the member join flow to a ViewPager, building each page fragment from
 * its own factory with its index and a page label.
 */
package com.privalix.android.base.connect;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.privalix.android.ui.join.EmailJoinFragment;
import com.privalix.android.ui.join.Membership02Fragment;
import com.privalix.android.ui.join.MembershipAgreementFragment;
import com.privalix.android.ui.join.MembershipCarFragment;
import com.privalix.android.ui.join.MembershipEmailFragment;
import com.privalix.android.ui.join.MembershipInfoFragment;
import com.privalix.android.ui.join.MembershipJoinFragment;

public final class JoinPagerAdapter extends FragmentPagerAdapter {

    public JoinPagerAdapter(FragmentManager fm){
        super(fm);
    }

    @Override
    public int getCount() {
        // Must match the cases below: positions 0 to 5 have their own case, and position 6 reaches
        // the default.
        return 7;
    }

    @Override
    public Fragment getItem(int position) {
        // Each page gets its position and the label Page01 to Page07. Any position outside 0 to 5
        // builds the last page, so a wrong count would repeat that page rather than fail.
        switch (position){
            case 0 :
                return MembershipAgreementFragment.Companion.newInstance(0, "Page01");
            case 1 :
                return Membership02Fragment.FragmentFactory.newInstance(1, "Page02");
            case 2 :
                return MembershipCarFragment.Factory2.newInstance(2, "Page03");
            case 3 :
                return EmailJoinFragment.Companion.newInstance(3, "Page04");
            case 4 :
                return MembershipJoinFragment.Companion.newInstance(4, "Page05");
            case 5 :
                return MembershipInfoFragment.Companion.newInstance(5, "Page06");
            default :
                return MembershipEmailFragment.Factory2.newInstance(6, "Page07");
        }
    }
}
