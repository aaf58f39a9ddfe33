/*
 * Lets the user set electric-vehicle charging parameters with four seek bars (full-charge range,
 * starting range, a percentage and a time) and a set of charger types, then validates them and
 * hands them to a ChargeSettingPresenter. The confirm button starts a planning round with
 * loadChargingPoints. The presenter answers through showStations, which either asks for stations,
 * asks for another leg from the first station found, reports an error, or finishes the activity
 * with the settings. errorCount and the first start/end coordinates are the state these calls
 * share. Views are read through parentView or the findCachedView cache, so both depend on
 * onCreateView having run.
 */
package com.privalix.android.ui.main.routePlaner.popup;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.privalix.android.ViewIds;
import com.privalix.android.base.BaseActivity;
import com.privalix.android.common.views.BaseTextView;
import com.privalix.android.common.views.TopTitleBar;
import com.privalix.android.data.RpChargeSettingData;
import com.privalix.android.data.RpPositionData;
import com.privalix.android.data.RpStationData;
import com.privalix.android.data.VehiclesData;
import com.privalix.android.prefs.Analytics;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.dialogs.MessageConfirmDialog;
import com.privalix.android.ui.popup.FullLayerPopupActivity;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The fragment gives itself to the presenter at creation, so the presenter's results come back
 * through the ChargeSettingView methods below.
 */
public final class ChargeSettingFragment extends Fragment implements ChargeSettingView {
    /**
     * Root of the inflated layout, assigned near the end of onCreateView; every method that reads
     * it throws if it is still unset.
     */
    public View parentView;
    /**
     * Selected charger types, in tap order; null until parseChargerTypes or
     * applyChargerTypeSelection creates it.
     */
    private ArrayList<String> chargerTypes;
    private ChargeSettingPresenter presenter;
    /**
     * Counts station rounds since the last confirm tap; reset to 0 on a valid confirm and raised
     * once per non-empty "stations" result in showStations.
     */
    int errorCount;
    /**
     * Lazily created map from view id to view, used by findCachedView and emptied in
     * onDestroyView.
     */
    private HashMap<Integer, View> findViewCache;
    /**
     * These four coordinates start empty and are overwritten in onCreateView from the fragment
     * arguments.
     */
    String firstStartPointLat = "";
    String firstStartPointLon = "";
    String firstEndPointLat = "";
    String firstEndPointLon = "";

    // Rebuilds the selected charger types from a '|'-separated string.
    void parseChargerTypes(String chargerTypeText) {
        List<String> parts;
        if (chargerTypeText != null) {
            // A limit of -1 keeps trailing empty pieces, so "A|B|" yields three entries and the
            // list matches the joined text exactly.
            parts = java.util.Arrays.asList(chargerTypeText.split("\\|", -1));
        } else {
            parts = null;
        }
        // The list is always replaced, so a null input leaves an empty list rather than the old
        // selection.
        this.chargerTypes = new ArrayList<>();
        if (parts != null) {
            for (String type : parts) {
                ArrayList<String> types = this.chargerTypes;
                if (types != null) {
                    types.add(type);
                }
            }
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            TopTitleBar topBar = (TopTitleBar) activity.findViewById(ViewIds.idTopTitleBar);
            ArrayList<String> types = this.chargerTypes;
            // The confirm button is enabled only while at least one type is selected.
            topBar.setConfirmBtnEnabled(types != null ? Boolean.valueOf(!types.isEmpty()) : null);
        }
    }

    /**
     * Inverse of formatScaledValue with integer division, so values between steps round down:
     * value 125, min 0, step 10 gives progress 12.
     */
    int toProgress(int value, int min, int step) {
        return (value - min) / step;
    }

    /**
     * Joins the selection with '|' in list order, e.g. [A, B] becomes "A|B"; a null or empty list
     * gives "". The index check only guards against int overflow.
     */
    String joinChargerTypes() {
        ArrayList<String> types = this.chargerTypes;
        String joinedChargerTypes = "";
        if (types != null) {
            int index = 0;
            for (Object obj : types) {
                int nextIndex = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                String type = (String) obj;
                if (index == 0) {
                    joinedChargerTypes = type;
                } else {
                    joinedChargerTypes = joinedChargerTypes + "|" + type;
                }
                index = nextIndex;
            }
        }
        return joinedChargerTypes;
    }

    /**
     * Maps a seek-bar position back to its real value, min + progress * step, and formats it with
     * the default-locale DecimalFormat; progress 5, min 100, step 10 gives "150". Callers parse
     * this text back with Double.parseDouble.
     */
    String formatScaledValue(int progress, int min, int step) {
        return new DecimalFormat().format(Integer.valueOf(min + progress * step));
    }

    /**
     * Returns the percentage shown next to the start bar without its '%' sign, e.g. "30%" becomes
     * "30".
     */
    String readStartPercent() {
        View view = this.parentView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parentView");
            throw null;
        }
        BaseTextView startPercentText = (BaseTextView) view.findViewById(ViewIds.idTextStartPercent);
        return startPercentText.getText().toString().replace("%", "");
    }

    /**
     * Posting defers SeekBarInitRunnable until the view's message queue runs, after onCreateView
     * has returned the layout.
     */
    private void postSeekBarInit() {
        View view = this.parentView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parentView");
            throw null;
        }
        view.post(new SeekBarInitRunnable(view, this));
    }

    // Moves the start seek bar to the given battery percentage of the full-charge range.
    void setStartPercent(int startPercent) {
        View view = this.parentView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parentView");
            throw null;
        }
        AppCompatSeekBar fullChargeBar = (AppCompatSeekBar) view.findViewById(ViewIds.idSeekBarFullCharge);
        // Full-charge range divided by 100 gives the distance per percent, e.g. 400 km gives 4.0.
        double fullChargeRatio = Double.parseDouble(formatScaledValue(fullChargeBar.getProgress(), PowerLimit.MIN.getValue(),
                PowerLimit.STEP.getValue())) / 100;
        View view1 = this.parentView;
        if (view1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parentView");
            throw null;
        }
        AppCompatSeekBar startBar = (AppCompatSeekBar) view1.findViewById(ViewIds.idSeekBarStart);
        // Distance for the percentage converted to a start-bar position: 4.0 * 50 is 200 km, and
        // with a minimum of 0 and a step of 10 that is progress 20. The cast truncates fractional
        // kilometres.
        startBar.setProgress(toProgress((int) (fullChargeRatio * startPercent), CapacityLimit.MIN.getValue(),
                CapacityLimit.STEP.getValue()));
        View view2 = this.parentView;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parentView");
            throw null;
        }
        BaseTextView startPercentText = (BaseTextView) view2.findViewById(ViewIds.idTextStartPercent);
        startPercentText.setText(startPercent + "%");
    }

    /**
     * Recomputes the start percentage as start range over full-charge range: 120 km of 400 km
     * gives 0.3 * 100, rounded to 30, shown as "30%".
     */
    private void updateStartPercentText() {
        int min = CapacityLimit.MIN.getValue();
        View view = this.parentView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parentView");
            throw null;
        }
        AppCompatSeekBar startBar = (AppCompatSeekBar) view.findViewById(ViewIds.idSeekBarStart);
        int startMile = min + startBar.getProgress() * CapacityLimit.STEP.getValue();
        View view1 = this.parentView;
        if (view1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parentView");
            throw null;
        }
        AppCompatSeekBar fullChargeBar = (AppCompatSeekBar) view1.findViewById(ViewIds.idSeekBarFullCharge);
        String startPercentStr = String.valueOf(MathKt.roundToInt(startMile / Double.parseDouble(formatScaledValue(fullChargeBar.getProgress(),
                PowerLimit.MIN.getValue(),
                PowerLimit.STEP.getValue())) * 100));
        View view2 = this.parentView;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parentView");
            throw null;
        }
        BaseTextView startPercentText = (BaseTextView) view2.findViewById(ViewIds.idTextStartPercent);
        startPercentText.setText(startPercentStr + "%");
    }

    /**
     * Sets the bar's position count and makes each move rewrite its label; updateStart is true for
     * the two range bars because the start percentage depends on both of them.
     */
    private void bindSeekBar(AppCompatSeekBar seekBar, BaseTextView valueText, String valueUnit, int max, int min, int step, boolean updateStart) {
        setSeekBarMax(seekBar, max, min, step);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar changedBar, int progress, boolean fromUser) {
                ChargeSettingFragment.this.updateValueText(progress, valueText, valueUnit, min, step, updateStart);
            }

            @Override
            public void onStartTrackingTouch(SeekBar touchedBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar touchedBar) {}
        });
    }

    private void setSeekBarMax(AppCompatSeekBar seekBar, int max, int min, int step) {
        // Positions run from 0 to (max - min) / step, e.g. max 500, min 100, step 10 gives 40
        // steps.
        seekBar.setMax((max - min) / step);
    }

    /**
     * Collects the same six values as the confirm handler and showStations, in the same
     * constructor order; a change to one of these three places must be made in all of them.
     */
    private void finishWithResult() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // The cached lookup goes through getView(), so this must run while the fragment's view
        // exists.
        AppCompatSeekBar fullChargeBar = (AppCompatSeekBar) findCachedView(ViewIds.idSeekBarFullCharge);
        String fullChargeStr = formatScaledValue(fullChargeBar.getProgress(), PowerLimit.MIN.getValue(),
                PowerLimit.STEP.getValue());
        AppCompatSeekBar startBar = (AppCompatSeekBar) findCachedView(ViewIds.idSeekBarStart);
        String startMileStr = formatScaledValue(startBar.getProgress(), CapacityLimit.MIN.getValue(),
                CapacityLimit.STEP.getValue());
        String startPercentStr = readStartPercent();
        AppCompatSeekBar batteryBar = (AppCompatSeekBar) findCachedView(ViewIds.idSeekBarBattery);
        String batteryStr = formatScaledValue(batteryBar.getProgress(), SearchRangeLimit.MIN.getValue(), SearchRangeLimit.STEP.getValue());
        AppCompatSeekBar timeBar = (AppCompatSeekBar) findCachedView(ViewIds.idSeekBarTime);
        String timeStr = formatScaledValue(timeBar.getProgress(), BatteryLevelLimit.MIN.getValue(), BatteryLevelLimit.STEP.getValue());
        String chargerTypeStr = joinChargerTypes();
        RpChargeSettingData chargeSettingData = new RpChargeSettingData(fullChargeStr, startMileStr, startPercentStr, batteryStr, timeStr, chargerTypeStr);
        Intent intent = new Intent();
        intent.putExtra("chargeSettingData", chargeSettingData);
        // The settings travel back to the calling activity as the "chargeSettingData" extra with
        // RESULT_OK, and the activity closes.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    // Toggles a charger type: a selected one is removed, an unselected one is added.
    void applyChargerTypeSelection(Context context, boolean selected, ImageView imageView, BaseTextView valueText, String chargerType) {
        ArrayList<String> types = this.chargerTypes;
        // An empty list is also replaced, which is harmless since both branches below only add to
        // or remove from it.
        if (types == null || types.isEmpty()) {
            this.chargerTypes = new ArrayList<>();
        }
        // The selected flag is the icon's current state, so true switches the type off (unselected
        // icon, grey text, removed from the list) and false switches it on.
        if (selected) {
            int imageResource;
            switch (chargerType) {
                case "DC차데모":
                    imageResource = R.drawable.ic_unclick_selected_dc_cha_demo;
                    break;
                case "DC콤보":
                    imageResource = R.drawable.ic_unclick_selected_dc_combo;
                    break;
                default:
                    // Any type other than the two named ones falls back to this fixed drawable id.
                    imageResource = 2131231007;
                    break;
            }
            imageView.setImageResource(imageResource);
            valueText.setTextColor(ContextCompat.getColor(context, R.color.color_cccccc));
            ArrayList<String> currentTypes = this.chargerTypes;
            if (currentTypes != null) {
                currentTypes.remove(chargerType);
            }
        } else {
            int imageResource;
            switch (chargerType) {
                case "DC차데모":
                    imageResource = R.drawable.ic_selected_dc_cha_demo;
                    break;
                case "DC콤보":
                    imageResource = R.drawable.ic_selected_dc_combo;
                    break;
                default:
                    imageResource = 2131231008;
                    break;
            }
            imageView.setImageResource(imageResource);
            valueText.setTextColor(ContextCompat.getColor(context, R.color.color_36a9e0));
            ArrayList<String> currentTypes = this.chargerTypes;
            if (currentTypes != null) {
                currentTypes.add(chargerType);
            }
        }
        // The tag records the new state so the next tap on this icon passes the opposite flag.
        imageView.setTag(Boolean.valueOf(!selected));
        FragmentActivity activity = getActivity();
        if (activity != null) {
            TopTitleBar topBar = (TopTitleBar) activity.findViewById(ViewIds.idTopTitleBar);
            ArrayList<String> currentTypes = this.chargerTypes;
            // Keeps the confirm button enabled exactly while at least one type remains selected.
            topBar.setConfirmBtnEnabled(currentTypes != null ? Boolean.valueOf(!currentTypes.isEmpty()) : null);
        }
    }

    /**
     * Dropping cached views here keeps findCachedView from returning views of a destroyed layout
     * when the view is recreated.
     */
    public void clearViewCache() {
        HashMap<Integer, View> cache = this.findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void showBatteryStatus(VehiclesData.BatteryStatus status) {
        View view = this.parentView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parentView");
            throw null;
        }
        // The update is posted to parentView so the seek bar and label change on the view's
        // thread; status must be non-null when the runnable runs.
        view.post(new Runnable() {
            @Override
            public final void run() {
                ChargeSettingFragment.this.setStartPercent(status.getBatteryLevel());
            }
        });
    }

    /**
     * Looks up a view once and reuses it; before onCreateView returns, getView() is null and the
     * method returns null without caching.
     */
    public View findCachedView(int id) {
        if (findViewCache == null) {
            findViewCache = new HashMap<>();
        }
        View view = findViewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // A null lookup result is stored too, but a stored null is treated as a miss and
            // searched again next time.
            findViewCache.put(id, view);
        }
        return view;
    }

    /**
     * The type argument chooses the branch: "positions" carries a route result in positionData,
     * "stations" carries a station list; any other type does nothing after the settings are built.
     */
    @Override
    public void showStations(String type, RpPositionData positionData, ArrayList<RpStationData.Data> stations) {
        AppCompatSeekBar fullChargeBar = (AppCompatSeekBar) findCachedView(ViewIds.idSeekBarFullCharge);
        String fullChargeStr = formatScaledValue(fullChargeBar.getProgress(), PowerLimit.MIN.getValue(),
                PowerLimit.STEP.getValue());
        AppCompatSeekBar startBar = (AppCompatSeekBar) findCachedView(ViewIds.idSeekBarStart);
        String startMileStr = formatScaledValue(startBar.getProgress(), CapacityLimit.MIN.getValue(),
                CapacityLimit.STEP.getValue());
        String startPercentStr = readStartPercent();
        AppCompatSeekBar batteryBar = (AppCompatSeekBar) findCachedView(ViewIds.idSeekBarBattery);
        String batteryStr = formatScaledValue(batteryBar.getProgress(), SearchRangeLimit.MIN.getValue(), SearchRangeLimit.STEP.getValue());
        AppCompatSeekBar timeBar = (AppCompatSeekBar) findCachedView(ViewIds.idSeekBarTime);
        String timeStr = formatScaledValue(timeBar.getProgress(), BatteryLevelLimit.MIN.getValue(), BatteryLevelLimit.STEP.getValue());
        String chargerTypeStr = joinChargerTypes();
        RpChargeSettingData chargeSettingData = new RpChargeSettingData(fullChargeStr, startMileStr, startPercentStr, batteryStr, timeStr, chargerTypeStr);
        if ("positions".equals(type)) {
            RpPositionData.Data position;
            Boolean flag;
            if (positionData != null && (position = positionData.getData()) != null) {
                flag = position.getFlag();
            } else {
                flag = null;
            }
            // A missing position result or flag is not tolerated and throws.
            if (flag == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            if (flag) {
                // Once more than two station rounds have run (errorCount reaches 3), the round
                // stops with a simulation error dialog instead of another station search.
                if (errorCount > 2) {
                    hideLoading();
                    FragmentActivity activity = getActivity();
                    if (activity == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    String message = getString(R.string.label_charge_setting_simulation_error);
                    new MessageConfirmDialog(activity, message, DoNothingFirst.INSTANCE);
                } else {
                    ChargeSettingPresenter currentPresenter = presenter;
                    if (currentPresenter != null) {
                        // Station search is centred on the route result's end X and Y, filtered by
                        // the joined charger types.
                        ArrayList<String> endPoint = CollectionsKt.arrayListOf(new String[]{positionData.getData().getEndX(), positionData.getData().getEndY()});
                        String chargerType = chargeSettingData.getChargerType();
                        if (chargerType == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        currentPresenter.loadStations(endPoint, chargerType);
                    }
                }
            } else {
                // A false flag ends the round: with fewer than three station rounds the settings
                // are returned through finishWithResult, otherwise the simulation error is shown.
                hideLoading();
                if (errorCount > 2) {
                    FragmentActivity activity = getActivity();
                    if (activity == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    String message = getString(R.string.label_charge_setting_simulation_error);
                    new MessageConfirmDialog(activity, message, DoNothingSecond.INSTANCE);
                } else {
                    finishWithResult();
                }
            }
        } else if ("stations".equals(type)) {
            if (stations.size() > 0) {
                RpStationData.Data station = stations.get(0);
                // Each non-empty station result counts as one round, feeding the errorCount check
                // in the "positions" branch.
                errorCount++;
                ChargeSettingPresenter currentPresenter = presenter;
                if (currentPresenter != null) {
                    // The next leg runs from the first station (longitude, then latitude) to the
                    // original end point, in the same lon/lat order the confirm handler uses; a
                    // null charge time is sent as "0".
                    ArrayList<String> points = CollectionsKt.arrayListOf(new String[]{station.getLongitude(), station.getLatitude(), firstEndPointLon, firstEndPointLat});
                    String fullChargeValue = chargeSettingData.getFullChargeValue();
                    String startMileValue = chargeSettingData.getStartMileValue();
                    String batteryValue = chargeSettingData.getBatteryValue();
                    String chargeTime = chargeSettingData.getChargeTime();
                    currentPresenter.loadChargingPoints(points, fullChargeValue, startMileValue, batteryValue, chargeTime == null ? "0" : chargeTime, 0);
                }
            } else {
                // No stations means the round cannot continue, so loading stops and a generic
                // error dialog appears.
                hideLoading();
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                String message = getString(R.string.label_error_etc);
                new MessageConfirmDialog(activity, message, DoNothingThird.INSTANCE);
            }
        }
    }

    public final ChargeSettingPresenter getPresenter() {
        return presenter;
    }

    /**
     * Shows min + progress * step with the unit appended, e.g. progress 3, min 10, step 5 gives
     * "25" plus the unit.
     */
    public final void updateValueText(int progress, BaseTextView valueText, String valueUnit, int min, int step, boolean updateStart) {
        valueText.setText(new DecimalFormat().format(Integer.valueOf(min + progress * step)) + valueUnit);
        if (updateStart) {
            updateStartPercentText();
        }
    }

    @Override
    public void showMessage(String msg) {
        showPopupMessage(msg);
    }

    /**
     * Messages only appear when the host is a FullLayerPopupActivity; in any other host they are
     * dropped.
     */
    @Override
    public void showPopupMessage(String msg) {
        FragmentActivity activity = getActivity();
        FullLayerPopupActivity popupActivity = activity instanceof FullLayerPopupActivity
                ? (FullLayerPopupActivity) activity : null;
        if (popupActivity != null) {
            popupActivity.showSnackbar(msg, true);
        }
    }

    /**
     * Both loading methods act only when the host is a BaseActivity and do nothing otherwise.
     */
    @Override
    public void hideLoading() {
        FragmentActivity activity = getActivity();
        BaseActivity baseActivity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
        if (baseActivity != null) {
            baseActivity.hideLoading();
        }
    }

    @Override
    public void showLoading() {
        FragmentActivity activity = getActivity();
        BaseActivity baseActivity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
        if (baseActivity != null) {
            baseActivity.showLoading();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Analytics.logEvent("ev/chargeConfig", "EVRoutePlanner");
        Bundle arguments = getArguments();
        Serializable firstStartLat = arguments != null ? arguments.getSerializable("firstStartPointLat") : null;
        Bundle arguments2 = getArguments();
        Serializable firstStartLon = arguments2 != null ? arguments2.getSerializable("firstStartPointLon") : null;
        Bundle arguments3 = getArguments();
        Serializable firstEndLat = arguments3 != null ? arguments3.getSerializable("firstEndPointLat") : null;
        Bundle arguments4 = getArguments();
        Serializable firstEndLon = arguments4 != null ? arguments4.getSerializable("firstEndPointLon") : null;
        // String.valueOf on a missing argument yields the text "null", so these fields are never
        // null after this point.
        this.firstStartPointLat = String.valueOf(firstStartLat);
        this.firstStartPointLon = String.valueOf(firstStartLon);
        this.firstEndPointLat = String.valueOf(firstEndLat);
        this.firstEndPointLon = String.valueOf(firstEndLon);
        View fragmentView = inflater.inflate(R.layout.fragment_charge_setting, container, false);
        // Holds the host activity for the close-button listener and for the application lookup
        // below.
        AtomicReference<FragmentActivity> parentActivity = new AtomicReference<>();
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        parentActivity.set(activity);
        TopTitleBar topBar = (TopTitleBar) activity.findViewById(ViewIds.idTopTitleBar);
        topBar.setTitle(R.string.label_charge_setting_title);
        topBar.setTopBarStyle(3);
        topBar.setIconResource(R.drawable.ic_close, 0);
        topBar.setButtonClickListener(new CloseClickListener(parentActivity), 0);
        topBar.setConfirmButtonColorStates("확인", ResourcesCompat.getColorStateList(getResources(), R.color.text_color_selector_36a9e0, null), true);
        ((BaseTextView) topBar.findViewById(ViewIds.idTopBarConfirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                // The confirm handler builds the settings from the current bar positions and the
                // joined charger types, validates them, and starts a new planning round.
                AppCompatSeekBar fullChargeBar = (AppCompatSeekBar) findCachedView(ViewIds.idSeekBarFullCharge);
                String fullChargeStr = formatScaledValue(fullChargeBar.getProgress(), PowerLimit.MIN.getValue(),
                        PowerLimit.STEP.getValue());
                AppCompatSeekBar startBar = (AppCompatSeekBar) findCachedView(ViewIds.idSeekBarStart);
                String startMileStr = formatScaledValue(startBar.getProgress(), CapacityLimit.MIN.getValue(),
                        CapacityLimit.STEP.getValue());
                String startPercentStr = readStartPercent();
                AppCompatSeekBar batteryBar = (AppCompatSeekBar) findCachedView(ViewIds.idSeekBarBattery);
                String batteryStr = formatScaledValue(batteryBar.getProgress(), SearchRangeLimit.MIN.getValue(), SearchRangeLimit.STEP.getValue());
                AppCompatSeekBar timeBar = (AppCompatSeekBar) findCachedView(ViewIds.idSeekBarTime);
                String timeStr = formatScaledValue(timeBar.getProgress(), BatteryLevelLimit.MIN.getValue(), BatteryLevelLimit.STEP.getValue());
                String chargerTypeStr = joinChargerTypes();
                RpChargeSettingData data = new RpChargeSettingData(fullChargeStr, startMileStr, startPercentStr, batteryStr, timeStr, chargerTypeStr);
                CharSequence chargerType = data.getChargerType();
                boolean valid;
                // Three independent checks follow: at least one charger type, a battery value not
                // above the start battery value, and a full-charge range not below the start
                // range. Each failing check opens its own dialog, so one tap can show several.
                if (chargerType == null || chargerType.length() == 0) {
                    FragmentActivity currentActivity = getActivity();
                    if (currentActivity == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    new MessageConfirmDialog(currentActivity,
                            "\ucda9\uc804\uae30 \ud0c0\uc785\uc744 \uc120\ud0dd\ud574 \uc8fc\uc138\uc694.", DoNothingFourth.INSTANCE);
                    valid = false;
                } else {
                    valid = true;
                }
                // Both sides are parsed from formatted text, so they must be plain numbers for
                // this comparison to work.
                if (Double.parseDouble(data.getBatteryValue()) > Double.parseDouble(data.getStartBatteryValue())) {
                    FragmentActivity currentActivity = getActivity();
                    if (currentActivity == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    String message = "\ucda9\uc804\uc18c \ub3c4\ucc29\uc2dc \ubc30\ud130\ub9ac \uc794\ub7c9\uc740 "
                            + data.getStartBatteryValue() + "%\ubcf4\ub2e4 \ud074 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.";
                    new MessageConfirmDialog(currentActivity, message, DoNothingFifth.INSTANCE);
                    valid = false;
                }
                if (Double.parseDouble(data.getFullChargeValue()) < Double.parseDouble(data.getStartMileValue())) {
                    FragmentActivity currentActivity = getActivity();
                    if (currentActivity == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    new MessageConfirmDialog(currentActivity,
                            "\uc644\ucda9\uc2dc \uc8fc\ud589\uac00\ub2a5\uac70\ub9ac\ub294 \ucd9c\ubc1c\uc2dc \uc8fc\ud589\uac00\ub2a5\uac70\ub9ac\ubcf4\ub2e4 \uc801\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.",
                            DoNothingSixth.INSTANCE);
                    valid = false;
                }
                if (valid) {
                    // A valid confirm starts a fresh round, so the station-round counter goes back
                    // to 0.
                    errorCount = 0;
                    ChargeSettingPresenter currentPresenter = getPresenter();
                    if (currentPresenter != null) {
                        // Points are ordered start longitude, start latitude, end longitude, end
                        // latitude.
                        ArrayList<String> points = CollectionsKt.arrayListOf(new String[]{firstStartPointLon, firstStartPointLat, firstEndPointLon,
                                firstEndPointLat});
                        String fullChargeValue = data.getFullChargeValue();
                        String startMileValue = data.getStartMileValue();
                        String batteryValue = data.getBatteryValue();
                        String chargeTime = data.getChargeTime();
                        currentPresenter.loadChargingPoints(points, fullChargeValue, startMileValue, batteryValue, chargeTime == null ? "0" : chargeTime,
                                0);
                    }
                }
            }
        });
        topBar.setTopBorderColor(R.color.color_eeeeee);
        // At this point chargerTypes is usually still null, so null is passed on here; the button
        // state is set again when a type is toggled.
        ArrayList<String> types = this.chargerTypes;
        topBar.setConfirmBtnEnabled(types != null ? Boolean.valueOf(!types.isEmpty()) : null);
        Application application = parentActivity.get().getApplication();
        // The presenter receives this fragment as its view and the host's Application.
        this.presenter = new ChargeSettingPresenter(this, application);
        // The two range bars use updateStart = true so moving either one refreshes the start
        // percentage; the other two bars only update their own labels.
        AppCompatSeekBar idSeekBarFullCharge = (AppCompatSeekBar) fragmentView.findViewById(ViewIds.idSeekBarFullCharge);
        BaseTextView idTextFullChargeMile = (BaseTextView) fragmentView.findViewById(ViewIds.idTextFullChargeMile);
        bindSeekBar(idSeekBarFullCharge, idTextFullChargeMile, "Km", PowerLimit.MAX.getValue(),
                PowerLimit.MIN.getValue(),
                PowerLimit.STEP.getValue(), true);
        AppCompatSeekBar idSeekBarStart = (AppCompatSeekBar) fragmentView.findViewById(ViewIds.idSeekBarStart);
        BaseTextView idTextStartMile = (BaseTextView) fragmentView.findViewById(ViewIds.idTextStartMile);
        bindSeekBar(idSeekBarStart, idTextStartMile, "Km", CapacityLimit.MAX.getValue(),
                CapacityLimit.MIN.getValue(),
                CapacityLimit.STEP.getValue(), true);
        AppCompatSeekBar idSeekBarBattery = (AppCompatSeekBar) fragmentView.findViewById(ViewIds.idSeekBarBattery);
        BaseTextView idTextBattery = (BaseTextView) fragmentView.findViewById(ViewIds.idTextBattery);
        // Each bar takes its range from the limit set passed here; finishWithResult, showStations
        // and the confirm handler must decode each bar with the same set.
        bindSeekBar(idSeekBarBattery, idTextBattery, "%", SearchRangeLimit.MAX.getValue(), SearchRangeLimit.MIN.getValue(), SearchRangeLimit.STEP.getValue(), false);
        AppCompatSeekBar idSeekBarTime = (AppCompatSeekBar) fragmentView.findViewById(ViewIds.idSeekBarTime);
        BaseTextView idTextTime = (BaseTextView) fragmentView.findViewById(ViewIds.idTextTime);
        bindSeekBar(idSeekBarTime, idTextTime, "분", BatteryLevelLimit.MAX.getValue(), BatteryLevelLimit.MIN.getValue(), BatteryLevelLimit.STEP.getValue(), false);
        int dcComboImageId = ViewIds.idImageDcCombo;
        ((ImageView) fragmentView.findViewById(dcComboImageId)).setOnClickListener(new DcComboClickListener(fragmentView, this));
        ((ImageView) fragmentView.findViewById(ViewIds.idImageAc3)).setOnClickListener(new Ac3ClickListener(fragmentView, this));
        ((ImageView) fragmentView.findViewById(dcComboImageId)).performClick();
        // Assigned only now, so anything that reads parentView during the setup above would throw.
        this.parentView = fragmentView;
        // Needs parentView, so it must follow the assignment above.
        postSeekBarInit();
        View view = this.parentView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parentView");
            throw null;
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache must be cleared after the view is destroyed, since the cached views belong to
        // the old layout.
        clearViewCache();
    }
}
