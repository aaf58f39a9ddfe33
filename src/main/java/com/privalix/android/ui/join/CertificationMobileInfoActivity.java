/*
 * Sets up a static information screen: a title bar whose button closes the activity, and a text
 * view showing a string resource with one character range recoloured black. Every view lookup goes
 * through findViewCached, so the title bar is found once and reused for its three setup calls.
 */
package com.privalix.android.ui.join;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.privalix.android.ViewIds;
import com.privalix.android.base.BaseActivity;
import com.privalix.android.common.views.TopTitleBar;
import com.privalix.android.rnw.R;

import java.util.HashMap;

public final class CertificationMobileInfoActivity extends BaseActivity {
    /**
     * Maps a view id to the View found for it. It is created on the first lookup.
     */
    private HashMap viewCache;

    /**
     * Applies the title, style 2 and a click listener for button index 1. The listener only
     * finishes the activity, so the title bar button closes this screen.
     */
    private final void initTitleBar() {
        ((TopTitleBar)findViewCached(ViewIds.topTitleBar)).setTitle(getString(R.string.label_category_mobile_cert_info).toString());
        ((TopTitleBar)findViewCached(ViewIds.topTitleBar)).setTopBarStyle(2);
        ((TopTitleBar)findViewCached(ViewIds.topTitleBar)).setButtonClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CertificationMobileInfoActivity.this.finish();
            }
        }, 1);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        this.initTitleBar();
        String originStr = this.getString(R.string.label_certification_mobile);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(originStr);
        // The span covers characters 36 through 45, because the end index 46 is exclusive. The
        // resource string must be at least 46 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 36, 46, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView certText = (TextView)this.findViewCached(ViewIds.idMobileCertText);
        certText.setText(spannableStringBuilder);
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.activity_mobile_certification;
    }

    /**
     * A null result from findViewById is stored too, but get then returns null again. A missing id
     * is therefore looked up on every call instead of being served from the cache.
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
}
