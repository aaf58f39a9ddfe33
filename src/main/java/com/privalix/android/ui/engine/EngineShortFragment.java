/*
 * Builds the short engine warning screen: the inflated layout is customised from the "code"
 * argument, and its one button closes the host activity. Codes "3" and "03" share an announce
 * image and text. Code "11" picks its title and content by the "sub_code" argument ("11_1" or
 * "11_2"), and "42" shows its own image and text. A null or unlisted code, or code "11" with any
 * other sub_code, leaves the layout's own image and text unchanged.
 */
package com.privalix.android.ui.engine;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.privalix.android.ViewIds;
import com.privalix.android.common.views.BaseTextView;
import com.privalix.android.logging.Logger;
import com.privalix.android.rnw.R;

import java.util.HashMap;

/**
 * 엔진 코드 (3 / 03 / 11_1 / 11_2 / 42) 공통 UI
 */
public final class EngineShortFragment extends Fragment {

    private HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater
                .inflate(R.layout.fragment_engine_case_short, container, false);

        // The creator must set arguments. A missing "code" key gives null, which skips the switch
        // entirely.
        Bundle arguments = getArguments();
        String code = arguments.getString("code");

        if (code != null) {
            // Each hash case is confirmed with equals before any view changes, so only the exact
            // codes listed alter the layout.
            switch (code.hashCode()) {
                case 51:
                case 1539:
                    // Both spellings of code 3 get the same image and main text; the content text
                    // stays as the layout defines it.
                    if (code.equals("3") || code.equals("03")) {
                        ((ImageView) rootView.findViewById(ViewIds.idEngineWarringShortImage))
                                .setImageResource(R.drawable.emoji_announce);

                        TextView idEngineWarringShortText = (BaseTextView) rootView.findViewById(ViewIds.idEngineWarringShortText);
                        idEngineWarringShortText.setText(getString(R.string.label_engine_code03_content));
                        break;
                    }
                    break;
                case 1568:
                    if (code.equals("11")) {
                        // The sub_code is logged before matching, even when it is null.
                        Logger.INSTANCE.logDebugTagged("casey", arguments.getString("sub_code"));
                        // Only 11_1 and 11_2 are handled; both use the tired image and differ only
                        // in their title and content strings.
                        if ("11_1".equals(arguments.getString("sub_code"))) {
                            ((ImageView) rootView.findViewById(ViewIds.idEngineWarringShortImage))
                                    .setImageResource(R.drawable.emoji_tired);
                            BaseTextView idEngineWarringShortText = (BaseTextView) rootView.findViewById(ViewIds.idEngineWarringShortText);
                            idEngineWarringShortText.setText(getString(R.string.label_engine_code11_1_title));
                            TextView idEngineWarringShortContentText = (BaseTextView) rootView.findViewById(ViewIds.idEngineWarringShortContentText);
                            idEngineWarringShortContentText.setText(getString(R.string.label_engine_code11_1_content));
                        } else if ("11_2".equals(arguments.getString("sub_code"))) {
                            ((ImageView) rootView.findViewById(ViewIds.idEngineWarringShortImage))
                                    .setImageResource(R.drawable.emoji_tired);
                            BaseTextView idEngineWarringShortText = (BaseTextView) rootView.findViewById(ViewIds.idEngineWarringShortText);
                            idEngineWarringShortText.setText(getString(R.string.label_engine_code11_2_title));
                            TextView idEngineWarringShortContentText = (BaseTextView) rootView.findViewById(ViewIds.idEngineWarringShortContentText);
                            idEngineWarringShortContentText.setText(getString(R.string.label_engine_code11_2_content));
                        }
                        break;
                    }
                    break;
                case 1662:
                    // Code 42 sets only the thinking image and the main text.
                    if (code.equals("42")) {
                        ((ImageView) rootView.findViewById(ViewIds.idEngineWarringShortImage))
                                .setImageResource(R.drawable.emoji_thinking);

                        TextView idEngineWarringShortText = (BaseTextView) rootView.findViewById(ViewIds.idEngineWarringShortText);
                        idEngineWarringShortText.setText(getString(R.string.label_engine_code42_content));
                        break;
                    }
            }
        }

        ((BaseTextView) rootView.findViewById(ViewIds.idEngineWarringShortButton)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // The button finishes the whole host activity, not just this fragment.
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
