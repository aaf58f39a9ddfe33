/*
 * Builds the body of the error screen. It inflates a layout, fills two text views from string
 * resources, centres the second one horizontally, and wires a close button. The close button marks
 * the host activity's result as OK and then finishes it. The only state is an optional id-to-view
 * map, which is emptied whenever the fragment's view is destroyed.
 */
package com.privalix.android.ui.main.tid;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.privalix.android.ViewIds;
import com.privalix.android.common.views.BaseTextView;
import com.privalix.android.rnw.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class EngineCodeFragment extends Fragment {
    /**
     * Id-to-view map that may never be created; clearViewCache handles the null case.
     */
    private HashMap viewCache;

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Attaching it here as well would conflict with that.
        View inflate = layoutInflater.inflate(R.layout.fragment_engine_case_code_etc, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
        ((BaseTextView) inflate.findViewById(ViewIds.idEngineCodeEtcText01)).setText(getString(R.string.label_error_send_destination_my_car_subtitle));
        ((BaseTextView) inflate.findViewById(ViewIds.idEngineCodeEtcText02)).setText(getString(R.string.label_error_send_destination_my_car_text));
        // The second text view is fetched again so its gravity can be set after its text is
        // filled.
        BaseTextView baseTextView = (BaseTextView) inflate.findViewById(ViewIds.idEngineCodeEtcText02);
        Intrinsics.checkExpressionValueIsNotNull(baseTextView, "view.idEngineCodeEtcText02");
        baseTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        ((BaseTextView) inflate.findViewById(ViewIds.idBtnClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // getActivity returns null once the fragment is detached. Each access is checked
                // and throws NullPointerException instead of calling through null. setResult runs
                // before finish so the caller receives the OK result.
                Activity activity = EngineCodeFragment.this.getActivity();
                if (activity == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                activity.setResult(Activity.RESULT_OK);
                Activity activity2 = EngineCodeFragment.this.getActivity();
                if (activity2 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                activity2.finish();
            }
        });
        return inflate;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        // The superclass teardown runs first, then the cached views are dropped, so no cached view
        // outlives the destroyed hierarchy.
        super.onDestroyView();
        clearViewCache();
    }
}
