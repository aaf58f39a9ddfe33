/*
 * Hosts a paged join flow in a ViewPager filled by JoinPagerAdapter, with a step indicator above
 * it and a string map that the pages share. initViews must run before navigateToPage, because it
 * assigns mViewPager. navigateToPage first redraws the indicator for the new position, then moves
 * the pager. Both the title bar button and the back key construct a ConfirmDialog with
 * BackPressCallback, and only that callback finishes the activity.
 */
package com.privalix.android.ui.join;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.privalix.android.ViewIds;
import com.privalix.android.base.BaseActivity;
import com.privalix.android.base.BaseView2;
import com.privalix.android.base.connect.JoinPagerAdapter;
import com.privalix.android.common.views.TopTitleBar;
import com.privalix.android.logging.Logger;
import com.privalix.android.ui.helpers.SnackbarHelper;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.dialogs.ConfirmDialog;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MembershipJoinActivity extends BaseActivity implements BaseView2 {
    private ViewPager mViewPager;
    private JoinPagerAdapter mAdapterViewPager;
    private HashMap viewCache;

    /**
     * The map shared by all pages. putJoinParam writes to it, and getJoinParam and getJoinParams
     * read from it.
     */
    private final HashMap<String, String> joinParams = new HashMap<String, String>();

    public MembershipJoinActivity() {
        new Intent();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Logger.INSTANCE.logDebug(">>>>>>>>>>savedInstanceState" + savedInstanceState);
        this.initTopBar();
        // Looked up with findViewById directly, not through the view cache.
        View viewById = this.findViewById(R.id.idMembershipViewpager);
        this.mViewPager = (ViewPager)viewById;
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        this.mAdapterViewPager = new JoinPagerAdapter(fragmentManager);
        Logger.INSTANCE.logDebug(">>>>>>>>>>mAdapterViewPager: " + this.mAdapterViewPager);
        this.mViewPager.setAdapter(this.mAdapterViewPager);

    }

    @Override
    public Integer getLayoutId() {
        return R.layout.activity_membership_join_layout;
    }

    /**
     * Finds the root ConstraintLayout through the cache and hands it, with the message and the
     * error flag, to SnackbarHelper.
     */
    public void showMessage(String message, boolean isError) {
        ConstraintLayout parent_layout = (ConstraintLayout)this.findViewCached(ViewIds.parent_layout);

        SnackbarHelper.showAlertLayerMessage(this, parent_layout, message, isError);
    }

    /**
     * A null result from findViewById is stored, but get returns null again. A missing id is
     * therefore looked up on every call.
     */
    public View findViewCached(int id) {
        if (viewCache == null)
            viewCache = new HashMap();
        View view = (View)this.viewCache.get(id);

        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }



    /**
     * String.valueOf turns a missing key into the four-letter text "null". For example,
     * getJoinParam("x") before any put of "x" returns "null", so callers cannot detect absence
     * with a null check.
     */
    public final String getJoinParam(String key) {
        return String.valueOf(joinParams.get(key));
    }

    /**
     * Returns the live map, so changes made by a caller affect what later getJoinParam calls see.
     */
    public final HashMap<String, String> getJoinParams() {
        return joinParams;
    }

    /**
     * Style 1 is applied, and button index 0 gets a listener. The listener opens the same cancel
     * confirmation as the back key instead of closing directly.
     */
    public void initTopBar() {
        ((TopTitleBar)findViewCached(ViewIds.topTitleBar)).setTitle(this.getString(R.string.label_category_membership).toString());
        ((TopTitleBar)findViewCached(ViewIds.topTitleBar)).setTopBarStyle(1);
        ((TopTitleBar)findViewCached(ViewIds.topTitleBar)).setButtonClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Activity activity = MembershipJoinActivity.this;
                String cancelMsg = activity.getString(R.string.label_dialog_cancel_join);
                new ConfirmDialog(activity, cancelMsg, new BackPressCallback());
            }
        }, 0);
    }

    /**
     * A duplicate key overwrites the earlier value. The stored value is logged at error level.
     */
    public final void putJoinParam(String key, String value) {
        joinParams.put(key, value);
        Logger.INSTANCE.logError("mJoinParam : " + joinParams.get(key));
    }

    /**
     * super.onBackPressed is not called, so the back key alone never closes the screen. Closing
     * happens only through BackPressCallback.
     */
    @Override
    public void onBackPressed() {
        String backMsg = this.getString(R.string.label_dialog_cancel_join);
        new ConfirmDialog((Activity)this, backMsg, new MembershipJoinActivity.BackPressCallback());
    }


    /**
     * Closes the join screen once cancelling has been confirmed.
     */
    final class BackPressCallback extends Lambda<Unit> implements Function0<Unit> {
        /**
         * Arity 0 matches Function0, whose invoke takes no arguments.
         */
        BackPressCallback() {
            super(0);
        }

        @Override
        public Unit invoke() {
            // Returning Unit.INSTANCE satisfies Function0<Unit>, as Kotlin callers expect.
            finishActivity();
            return Unit.INSTANCE;
        }

        public final void finishActivity() {

            MembershipJoinActivity.this.finish();
        }
    }

    /**
     * Updates the step indicator and shows the given page.
     * @param pageNum index of the page to show.
     */
    public void navigateToPage(int pageNum) {
        // The indicator is redrawn before the page changes. mViewPager is null until initViews has
        // run, so an earlier call fails with NullPointerException.
        updateIndicator(pageNum);

        mViewPager.setCurrentItem(pageNum);
        Logger.INSTANCE.logDebug(">>>>>>>>>>>>mViewPager.currentItem"+ mViewPager.getCurrentItem()+ " >>>>>>>>>pageNum "+pageNum);

    }

    /**
     * Updates the indicator view to show the current join step and the lines between the steps.
     * @param position index of the current page.
     */
    private final void updateIndicator(int position) {
        // Two drawable ids. The cases below give condition0_i to icons of earlier steps and
        // condition0_j to the icon of the current step.
        int condition0_i = 2131231267;
        int condition0_j = 2131231269;

        switch(position) {
            case (0): {
                ImageView imageView0 = (ImageView) this.findViewCached(ViewIds.stepIcon0);
                imageView0.setImageResource(condition0_i);
                // This second call replaces the image set just before it, so icon 0 ends with
                // condition0_j.
                imageView0.setImageResource(condition0_j);
                break;
            }
            case (1): {
                ImageView imageView0 = (ImageView) this.findViewCached(ViewIds.stepIcon0);
                imageView0.setImageResource(condition0_i);


                ImageView imageView1 = (ImageView) this.findViewCached(ViewIds.stepIcon1);
                View line1 = this.findViewCached(ViewIds.stepLine1);
                line1.setBackgroundColor(ContextCompat.getColor(this.getApplicationContext(), R.color.color_efdf00));
                imageView1.setImageResource(condition0_j);
                break;
            }
            case (2): {
                ImageView imageView0 = (ImageView) this.findViewCached(ViewIds.stepIcon0);
                imageView0.setImageResource(condition0_i);


                ImageView imageView1 = (ImageView) this.findViewCached(ViewIds.stepIcon1);
                ImageView imageView2 = (ImageView) this.findViewCached(ViewIds.stepIcon2);

                View line1 = this.findViewCached(ViewIds.stepLine1);
                line1.setBackgroundColor(ContextCompat.getColor(this.getApplicationContext(), R.color.color_efdf00));

                View line2 = this.findViewCached(ViewIds.stepLine2);
                line2.setBackgroundColor(ContextCompat.getColor(this.getApplicationContext(), R.color.color_efdf00));

                imageView1.setImageResource(condition0_i);
                imageView2.setImageResource(condition0_j);
                break;
            }
            // Icon 0 is not touched here. It keeps whatever an earlier position set on it.
            case (3): {
                ImageView imageView1 = (ImageView) this.findViewCached(ViewIds.stepIcon1);
                ImageView imageView2 = (ImageView) this.findViewCached(ViewIds.stepIcon2);
                ImageView imageView3 = (ImageView) this.findViewCached(ViewIds.stepIcon3);

                imageView1.setImageResource(condition0_i);

                View line2 = this.findViewCached(ViewIds.stepLine2);
                line2.setBackgroundColor(ContextCompat.getColor(this.getApplicationContext(), R.color.color_efdf00)) ;

                View line3 = this.findViewCached(ViewIds.stepLine3);
                line3.setBackgroundColor(ContextCompat.getColor(this.getApplicationContext(), R.color.color_efdf00));

                imageView2.setImageResource(condition0_i);
                imageView3.setImageResource(condition0_j);
                break;}
            case (4): {
                ImageView imageView2 = (ImageView)this.findViewCached(ViewIds.stepIcon2);
                ImageView imageView3 = (ImageView)this.findViewCached(ViewIds.stepIcon3);
                ImageView imageView4 = (ImageView)this.findViewCached(ViewIds.stepIcon4);
                imageView2.setImageResource(condition0_i);
                View line3 = this.findViewCached(ViewIds.stepLine3);
                line3.setBackgroundColor(ContextCompat.getColor(this.getApplicationContext(), R.color.color_efdf00));;
                View line4 = this.findViewCached(ViewIds.stepLine4);
                line4.setBackgroundColor(ContextCompat.getColor(this.getApplicationContext(), R.color.color_efdf00));

                imageView3.setImageResource(condition0_i);
                imageView4.setImageResource(condition0_j);
                break;
            }
            case (5): {
                ImageView imageView3 = (ImageView)this.findViewCached(ViewIds.stepIcon3);
                ImageView imageView4 = (ImageView)this.findViewCached(ViewIds.stepIcon4);
                ImageView imageView5 = (ImageView)this.findViewCached(ViewIds.stepIcon5);
                imageView3.setImageResource(condition0_i);
                View line4 = this.findViewCached( ViewIds.stepLine4);
                line4.setBackgroundColor(ContextCompat.getColor(this.getApplicationContext(), R.color.color_efdf00));
                View line5 = this.findViewCached(ViewIds.stepLine5);
                line5.setBackgroundColor(ContextCompat.getColor(this.getApplicationContext(), R.color.color_efdf00));
                imageView4.setImageResource(condition0_i);
                imageView5.setImageResource(condition0_j);
                break;}
            // Position 6 hides the whole indicator rather than marking a step. Positions outside 0
            // to 6 match no case and change nothing.
            case (6): {
                View indicator = this.findViewCached(ViewIds.idIndicator);
                indicator.setVisibility(View.GONE);
                break;}

        }

    }
}
