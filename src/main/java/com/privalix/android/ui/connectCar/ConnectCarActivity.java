/*
 * Hosts the connect-car flow. A ViewPager filled by a StepPagerAdapter shows each step, a title
 * bar button closes the screen, and a row of step images joined by lines shows progress.
 * setCurrentStep moves between steps: it toggles the indicator row, updates the images, then turns
 * the pager. Views are looked up once and kept in a cache keyed by id. finishWithSuccess reports
 * RESULT_OK to the caller.
 */
package com.privalix.android.ui.connectCar;

import android.app.Activity;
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
import com.privalix.android.base.connect.StepPagerAdapter;
import com.privalix.android.common.views.TopTitleBar;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.helpers.SnackbarHelper;

import java.util.HashMap;

public final class ConnectCarActivity extends BaseActivity implements BaseView2 {

    private HashMap viewCache;

    private ViewPager viewPager;

    @Override
    public void initViews(Bundle savedInstance) {
        setupTopBar();
        this.viewPager = (ViewPager)findViewById(R.id.connectcar_viewpager);
        FragmentManager pm = getSupportFragmentManager();
        StepPagerAdapter adapter = new StepPagerAdapter(pm);
        viewPager.setAdapter(adapter);
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.activity_connectcar_layout;
    }

    public void showMessage(String message, boolean isError) {
        ConstraintLayout parentLayout = (ConstraintLayout)findCachedView(ViewIds.parent_layout);
        SnackbarHelper.showAlertLayerMessage(this, parentLayout,message,isError);
    }

    /**
     * Creates the cache lazily. It then returns the cached view for the id, or looks it up with
     * findViewById and stores it. A lookup that finds nothing stores null, so the next call for
     * that id searches again.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View)viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Sets the title, style 1, and a click listener for button 0 that closes the activity. Unlike
     * finishWithSuccess, this path sets no result.
     */
    public void setupTopBar() {
        ((TopTitleBar)findCachedView(ViewIds.topTitleBar))
                .setTitle(getString(R.string.label_category_connect_car));
        ((TopTitleBar)findCachedView(ViewIds.topTitleBar))
                .setTopBarStyle(1);
        ((TopTitleBar)findCachedView(ViewIds.topTitleBar)).setButtonClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        finish();
                    }
                }, 0
        );
    }

    /**
     * The result is set before finishing so the activity that started this one receives RESULT_OK.
     */
    public void finishWithSuccess() {
        setResult(Activity.RESULT_OK);
        finish();
    }


    /**
     * Both branches fetch the same indicator view, and only the visibility differs. GONE also
     * frees the row's layout space instead of just hiding it.
     */
    public void setIndicatorVisible(boolean visible) {
        View indicator;
        int visibility;
        if (visible) {
            indicator = this.findCachedView(ViewIds.idIndicator);
            visibility = View.VISIBLE;
        } else {
            indicator = this.findCachedView(ViewIds.idIndicator);
            visibility = View.GONE;
        }
        indicator.setVisibility(visibility);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void setCurrentStep(int step) {
        // Step 0 hides the whole indicator row. Any other step shows it, including steps the
        // switch below ignores.
        boolean visible = (step != 0);
        setIndicatorVisible(visible);

        updateStepIndicators(step);

        // The pager index is the step number itself. For example, step 4 shows the adapter's fifth
        // page.
        viewPager.setCurrentItem(step);
    }

    // Marks the finished step, colours the line after it and flags the next step as in progress.
    private void updateStepIndicators(int step) {
        // Only 2 and 4 change anything. Other steps leave images and lines as they are, and
        // nothing here reverts earlier changes when moving back to a lower step.
        switch (step) {
            case 2:
                ImageView checkIndicator = (ImageView)findCachedView(ViewIds.idIndicatorStep1);
                checkIndicator.setImageResource(2131231267);

                View searchLine = findCachedView(ViewIds.idIndicatorLine1);
                searchLine.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_efdf00));
                checkIndicator = (ImageView)findCachedView(ViewIds.idIndicatorStep2);
                checkIndicator.setImageResource(2131231269);
                break;

            // Uses the same two images as case 2, shifted one stage on. Step 2 gets the image case
            // 2 gave step 1, and step 3 gets the one case 2 gave step 2.
            case 4:
                checkIndicator = (ImageView)findCachedView(ViewIds.idIndicatorStep2);
                checkIndicator.setImageResource(2131231267);

                searchLine = findCachedView(ViewIds.idIndicatorLine2);
                searchLine.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_efdf00));
                checkIndicator = (ImageView)findCachedView(ViewIds.idIndicatorStep3);
                checkIndicator.setImageResource(2131231269);

                break;
        }
    }

}
