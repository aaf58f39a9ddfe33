/*
 * Shows an error screen made of a title bar and an EngineCodeFragment, which supplies the message
 * and the close button. The title bar's button finishes this activity. findCachedView keeps
 * findViewById results in a map that is created on first use, so setupTitleBar's three calls find
 * the title bar once and reuse it.
 */
package com.privalix.android.ui.main.tid;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.privalix.android.ViewIds;
import com.privalix.android.base.BaseActivity;
import com.privalix.android.common.views.TopTitleBar;
import com.privalix.android.rnw.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class DS2CErrorActivity extends BaseActivity {
    /**
     * Maps a view id to its View. It stays null until the first findCachedView call creates it.
     */
    private HashMap viewCache;

    /**
     * Takes the title from a string resource and makes the bar's button finish this activity. The
     * style value and the listener's trailing argument are passed through as given.
     */
    private final void setupTitleBar() {
        TopTitleBar topTitleBar = (TopTitleBar) findCachedView(ViewIds.top_title_bar);
        String string = getString(R.string.label_category_ds2c);
        // Fails fast with an exception if getString returns null, so setTitle never receives null.
        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.label_category_ds2c)");
        topTitleBar.setTitle(string);
        ((TopTitleBar) findCachedView(ViewIds.top_title_bar)).setTopBarStyle(1);
        ((TopTitleBar) findCachedView(ViewIds.top_title_bar)).setButtonClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        DS2CErrorActivity.this.finish();
                    }
                },
                0);
    }

    @Override // com.privalix.android.base.BaseActivity
    public void initViews(Bundle bundle) {
        // The title bar is set up before the fragment transaction. commit runs asynchronously, so
        // the fragment's views are created afterwards.
        setupTitleBar();
        EngineCodeFragment engineCodeFragment = new EngineCodeFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container, so calling this again still
        // leaves only one EngineCodeFragment.
        transaction.replace(R.id.idEngineFragmentLayer, engineCodeFragment);
        transaction.commit();
    }

    @Override // com.privalix.android.base.BaseActivity
    public Integer getLayoutId() {
        return R.layout.activity_engine_layout;
    }

    // Looks up a view by id once and caches it for later calls.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(id);
        // A null from findViewById is also stored, but get still returns null for it, so a missing
        // view is looked up again on every call.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
