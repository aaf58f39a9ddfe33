/*
 * Shows the engine code 02 notice from its layout, with one button that finishes the host
 * activity.
 */
package com.privalix.android.ui.engine;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.privalix.android.ViewIds;
import com.privalix.android.common.views.BaseTextView;
import com.privalix.android.rnw.R;

import java.util.HashMap;

/**
 * 엔진 Code 02 안내 화면
 */
public final class EngineCase02Fragment extends Fragment {

    private HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_engine_case_code02, container, false);

        ((BaseTextView) rootView.findViewById(ViewIds.idEngineCaseCode02Button)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Finishing the activity closes the whole screen, not just this fragment.
                        Activity activity = getActivity();
                        activity.finish();
                    }
                });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * The null check makes this a no-op when no cache exists; onDestroyView calls it after the
     * superclass has run.
     */
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
