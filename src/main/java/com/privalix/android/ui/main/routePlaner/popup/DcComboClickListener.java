/*
 * Handles a tap on the DC combo charger option. It reads that option's current selection state
 * from the image's tag and passes it to the fragment's applyChargerTypeSelection, together with
 * the option's image, its label and its type string.
 */
package com.privalix.android.ui.main.routePlaner.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.privalix.android.ViewIds;
import com.privalix.android.common.views.BaseTextView;

import kotlin.jvm.internal.Intrinsics;

final class DcComboClickListener implements View.OnClickListener {
    final View rootView;
    final ChargeSettingFragment fragment;

    DcComboClickListener(View view, ChargeSettingFragment chargeSettingFragment) {
        this.rootView = view;
        this.fragment = chargeSettingFragment;
    }

    @Override
    public final void onClick(View it) {
        ChargeSettingFragment chargeSettingFragment = this.fragment;
        Context context = this.rootView.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        // The view's tag holds the current selection state
        Object tag = this.rootView.findViewById(ViewIds.idImgChargerDcCombo).getTag();
        // A missing or non-Boolean tag is set to null here, so the cast below cannot fail.
        if (!(tag instanceof Boolean)) {
            tag = null;
        }
        Boolean bool = (Boolean) tag;
        // A null tag counts as not selected. The state passed on is the one read before this tap
        // is applied.
        boolean selected = bool != null ? bool.booleanValue() : false;
        ImageView chargerImage = (ImageView) this.rootView.findViewById(ViewIds.idImgChargerDcCombo);
        Intrinsics.checkExpressionValueIsNotNull(chargerImage, "idImgChargerDcCombo");
        BaseTextView chargerLabel = (BaseTextView) this.rootView.findViewById(ViewIds.idTextChargerDcComboLabel);
        Intrinsics.checkExpressionValueIsNotNull(chargerLabel, "idTextChargerDcComboLabel");
        // SeekBarInitRunnable searches saved charger types for this same constant, so the two
        // strings must stay identical.
        chargeSettingFragment.applyChargerTypeSelection(context, selected, chargerImage, chargerLabel, "DC\ucf64\ubcf4");
    }
}
