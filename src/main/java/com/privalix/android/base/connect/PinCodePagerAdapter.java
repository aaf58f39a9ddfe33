/*
 * Supplies the two pages of PIN code setup to a view pager, page 0 from PinCodeInitFragment01 and
 * page 1 from PinCodeInitFragment02, each built through its factory with its index and a label.
 */
package com.privalix.android.base.connect;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.privalix.android.ui.pinCode.PinCodeInitFragment01;
import com.privalix.android.ui.pinCode.PinCodeInitFragment02;

public final class PinCodePagerAdapter extends FragmentPagerAdapter {

    public PinCodePagerAdapter(FragmentManager fm){
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position){
        return "Page " + position;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0 :
                return PinCodeInitFragment01.Factory2.newInstance(0, "Page01") ;
            case 1 :
                return PinCodeInitFragment02.Factory2.newInstance(1, "Page02");
            // With getCount fixed at 2 this is not reached; any other position would get a
            // first-page fragment.
            default :
                return PinCodeInitFragment01.Factory2.newInstance(0, "Page05");
        }
    }


}
