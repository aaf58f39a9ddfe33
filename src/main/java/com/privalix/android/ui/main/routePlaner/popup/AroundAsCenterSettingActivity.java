/*
 * Popup screen where the user picks one of three service types and one of three car types, then
 * returns both codes to the calling activity. Each option is a text view whose click listener goes
 * through a static helper into an update method. That method resets all three options of its group
 * to the grey style, stores the code and highlights the clicked view. initViews registers these
 * listeners before programmatically clicking the first option of each group, so the defaults take
 * the same path. Apply finishes with RESULT_OK and both codes as extras, while Cancel finishes
 * with RESULT_CANCELED.
 */
package com.privalix.android.ui.main.routePlaner.popup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.privalix.android.ViewIds;
import com.privalix.android.base.BaseActivity;
import com.privalix.android.common.views.BaseTextView;
import com.privalix.android.ui.helpers.SessionManager;
import com.privalix.android.logging.Logger;
import com.privalix.android.prefs.Analytics;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.utils.ViewUtils;

import java.util.HashMap;

public final class AroundAsCenterSettingActivity extends BaseActivity {
    /**
     * Lazily created map from view id to view, filled by findViewCached so repeated lookups skip
     * findViewById.
     */
    private HashMap _$_findViewCache;
    /**
     * Replaced by "01" during initViews when the first service option is clicked programmatically.
     * getServiceType reads it for the result intent.
     */
    private String serviceType = "S11";
    /**
     * Replaced by "01" during initViews when the first car option is clicked programmatically.
     * getCarType reads it on Apply.
     */
    private String carType = "C1";

    /**
     * First gives all three car views the eeeeee rounded background and color_999999 text, then
     * stores the code and gives only the passed view white text and the 00bf70 background.
     * Resetting before highlighting keeps exactly one option marked. For example, clicking the
     * second option after the first leaves only the second highlighted, with carType "02".
     */
    private final void updateCarTypeSelection(String carType, BaseTextView selectedTextView) {
        BaseTextView textView = (BaseTextView) this.findViewCached(ViewIds.idTextCarType1);
        // Throws if the cached lookup returned null, using the view id name in the message.
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(textView, "idTextCarType1");
        textView.setBackground(this.getDrawable(R.drawable.shape_round_rectangle_eeeeee));
        textView = (BaseTextView) this.findViewCached(ViewIds.idTextCarType2);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(textView, "idTextCarType2");
        textView.setBackground(this.getDrawable(R.drawable.shape_round_rectangle_eeeeee));
        textView = (BaseTextView) this.findViewCached(ViewIds.idTextCarType3);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(textView, "idTextCarType3");
        textView.setBackground(this.getDrawable(R.drawable.shape_round_rectangle_eeeeee));
        ((BaseTextView) this.findViewCached(ViewIds.idTextCarType1)).setTextColor(ContextCompat.getColor(this.getApplicationContext(), R.color.color_999999));
        ((BaseTextView) this.findViewCached(ViewIds.idTextCarType2)).setTextColor(ContextCompat.getColor(this.getApplicationContext(), R.color.color_999999));
        ((BaseTextView) this.findViewCached(ViewIds.idTextCarType3)).setTextColor(ContextCompat.getColor(this.getApplicationContext(), R.color.color_999999));
        // The code is stored as given. Callers must pass a code together with its matching view.
        this.carType = carType;
        selectedTextView.setTextColor(ContextCompat.getColor(this.getApplicationContext(), R.color.color_white));
        selectedTextView.setBackground(this.getDrawable(R.drawable.shape_round_rectangle_00bf70));
    }

    /**
     * Uses the same reset-then-highlight sequence as the car group, applied to the three service
     * views and storing the code into serviceType.
     */
    private final void updateServiceTypeSelection(String serviceType, BaseTextView selectedTextView) {
        BaseTextView textView = (BaseTextView) this.findViewCached(ViewIds.idTextServiceType1);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(textView, "idTextServiceType1");
        textView.setBackground(this.getDrawable(R.drawable.shape_round_rectangle_eeeeee));
        textView = (BaseTextView) this.findViewCached(ViewIds.idTextServiceType2);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(textView, "idTextServiceType2");
        textView.setBackground(this.getDrawable(R.drawable.shape_round_rectangle_eeeeee));
        textView = (BaseTextView) this.findViewCached(ViewIds.idTextServiceType3);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(textView, "idTextServiceType3");
        textView.setBackground(this.getDrawable(R.drawable.shape_round_rectangle_eeeeee));
        ((BaseTextView) this.findViewCached(ViewIds.idTextServiceType1)).setTextColor(ContextCompat.getColor(this.getApplicationContext(), R.color.color_999999));
        ((BaseTextView) this.findViewCached(ViewIds.idTextServiceType2)).setTextColor(ContextCompat.getColor(this.getApplicationContext(), R.color.color_999999));
        ((BaseTextView) this.findViewCached(ViewIds.idTextServiceType3)).setTextColor(ContextCompat.getColor(this.getApplicationContext(), R.color.color_999999));
        this.serviceType = serviceType;
        selectedTextView.setTextColor(ContextCompat.getColor(this.getApplicationContext(), R.color.color_white));
        selectedTextView.setBackground(this.getDrawable(R.drawable.shape_round_rectangle_00bf70));
    }

    /**
     * Static entry point for the click listeners. It forwards to the private update method of the
     * given activity.
     */
    public static final void onCarTypeSelected(AroundAsCenterSettingActivity $this, String carType, BaseTextView carTypeSelectedTextView) {
        $this.updateCarTypeSelection(carType, carTypeSelectedTextView);
    }

    /**
     * Static entry point for the service listeners. It forwards to the private update method of
     * the given activity.
     */
    public static final void onServiceTypeSelected(AroundAsCenterSettingActivity $this, String serviceType, BaseTextView serviceTypeSelectedTextView) {
        $this.updateServiceTypeSelection(serviceType, serviceTypeSelectedTextView);
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.activity_popup_around_as_center_setting;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Analytics is logged only when a session auth key exists. The event prefix and screen
        // name depend on ViewUtils.isEv. For example, an EV gives event
        // "ev/serviceCenter/condition" with screen "EVRoutePlanner", and otherwise
        // "engine/serviceCenter/condition" with "RoutePlanner".
        if (SessionManager.getAppPref(this).getAuthKey() != null) {
            boolean ev = ViewUtils.Companion.isEv(this);
            String screenName = ev ? "EVRoutePlanner" : "RoutePlanner";
            Analytics.logEvent((ev ? "ev" : "engine") + "/serviceCenter/condition", screenName);
        }

        ((BaseTextView) this.findViewCached(ViewIds.idTextServiceType1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                BaseTextView textView = (BaseTextView) AroundAsCenterSettingActivity.this.findViewCached(ViewIds.idTextServiceType1);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(textView, "idTextServiceType1");
                // Each service option passes its own fixed code: "01", "02" or "03" for the first,
                // second and third view.
                AroundAsCenterSettingActivity.onServiceTypeSelected(AroundAsCenterSettingActivity.this, "01", textView);
            }
        });
        ((BaseTextView) this.findViewCached(ViewIds.idTextServiceType2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                BaseTextView textView = (BaseTextView) AroundAsCenterSettingActivity.this.findViewCached(ViewIds.idTextServiceType2);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(textView, "idTextServiceType2");
                AroundAsCenterSettingActivity.onServiceTypeSelected(AroundAsCenterSettingActivity.this, "02", textView);
            }
        });
        ((BaseTextView) this.findViewCached(ViewIds.idTextServiceType3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                BaseTextView textView = (BaseTextView) AroundAsCenterSettingActivity.this.findViewCached(ViewIds.idTextServiceType3);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(textView, "idTextServiceType3");
                AroundAsCenterSettingActivity.onServiceTypeSelected(AroundAsCenterSettingActivity.this, "03", textView);
            }
        });
        ((BaseTextView) this.findViewCached(ViewIds.idTextCarType1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                BaseTextView textView = (BaseTextView) AroundAsCenterSettingActivity.this.findViewCached(ViewIds.idTextCarType1);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(textView, "idTextCarType1");
                // Each car option passes its own fixed code: "01", "02" or "03" for the first,
                // second and third view.
                AroundAsCenterSettingActivity.onCarTypeSelected(AroundAsCenterSettingActivity.this, "01", textView);
            }
        });
        ((BaseTextView) this.findViewCached(ViewIds.idTextCarType2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                BaseTextView textView = (BaseTextView) AroundAsCenterSettingActivity.this.findViewCached(ViewIds.idTextCarType2);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(textView, "idTextCarType2");
                AroundAsCenterSettingActivity.onCarTypeSelected(AroundAsCenterSettingActivity.this, "02", textView);
            }
        });
        ((BaseTextView) this.findViewCached(ViewIds.idTextCarType3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                BaseTextView textView = (BaseTextView) AroundAsCenterSettingActivity.this.findViewCached(ViewIds.idTextCarType3);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(textView, "idTextCarType3");
                AroundAsCenterSettingActivity.onCarTypeSelected(AroundAsCenterSettingActivity.this, "03", textView);
            }
        });
        ((BaseTextView) this.findViewCached(ViewIds.idTextServiceType1)).performClick();
        ((BaseTextView) this.findViewCached(ViewIds.idTextCarType1)).performClick();
        ((BaseTextView) this.findViewCached(ViewIds.idTextBtnCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // No intent is attached, so the caller receives RESULT_CANCELED without data.
                AroundAsCenterSettingActivity.this.setResult(RESULT_CANCELED);
                AroundAsCenterSettingActivity.this.finish();
            }
        });
        ((BaseTextView) this.findViewCached(ViewIds.idTextBtnApply)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Logger.logDebugTagged("robin", "STEP 2 : AroundAsCenterSettingActivity, idTextBtnApply.setOnClickListener");
                Intent intent = new Intent();
                // The service code goes under the key "serviceType1" and the car code under
                // "carType". The caller must read these exact keys.
                intent.putExtra("serviceType1", AroundAsCenterSettingActivity.this.getServiceType());
                intent.putExtra("carType", AroundAsCenterSettingActivity.this.getCarType());
                // setResult must come before finish so the result is delivered when this activity
                // closes.
                AroundAsCenterSettingActivity.this.setResult(RESULT_OK, intent);
                AroundAsCenterSettingActivity.this.finish();
            }
        });
    }

    /**
     * Returns the cached view for an id, or looks it up with findViewById on first use and stores
     * it. A null lookup is stored too, but since get then returns null, the next call searches
     * again.
     */
    public View findViewCached(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap<>();
        }

        View view = (View) this._$_findViewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }

        return view;
    }

    /**
     * Read by the Apply listener when building the result intent.
     */
    public final String getCarType() {
        return this.carType;
    }

    /**
     * Read by the Apply listener and placed under "serviceType1".
     */
    public final String getServiceType() {
        return this.serviceType;
    }
}
