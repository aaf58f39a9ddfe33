/*
 * Shows a popup where the user sets a charger search radius with a seek bar and toggles charger
 * types, then returns both to the caller. initViews sets up the seek bar through setupSeekBar and
 * hooks each charger layout to toggleChargerType. The apply handler packs the range and the
 * joinSelectedChargers string into an RpAroundChargeSettingData extra with RESULT_OK, while cancel
 * returns RESULT_CANCELED with no data. Each charger layout's tag and the selectedChargerTypes
 * list must change together, and toggleChargerType updates both in one call. View lookups go
 * through findCachedView.
 */
package com.privalix.android.ui.main.routePlaner.popup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.privalix.android.ViewIds;
import com.privalix.android.base.BaseActivity;
import com.privalix.android.common.views.BaseTextView;
import com.privalix.android.data.RpAroundChargeSettingData;
import com.privalix.android.prefs.Analytics;
import com.privalix.android.rnw.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public final class AroundChargeSettingActivity extends BaseActivity {

    @Override
    public Integer getLayoutId() {
        return R.layout.activity_popup_around_charge_setting;
    }

    /**
     * Maps boxed view ids to the views found by findViewById; it is created lazily on the first
     * lookup and kept for the activity's lifetime.
     */
    private HashMap viewCache;

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A cached null looks the same as a miss, so an id that is absent from the layout is
        // searched again on every call.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    // Joins the selected charger types with "|"
    public final String joinSelectedChargers() {
        // Stays empty when the list is null or has no items; for example, [DC콤보, AC3상] gives
        // "DC콤보|AC3상".
        String result = "";
        Iterator iterator = selectedChargerTypes == null ? null : selectedChargerTypes.iterator();
        if (iterator != null) {
            int index = 0;

            while (iterator.hasNext()) {
                Object next = iterator.next();
                int position = index++;

                String item = (String) next;
                // The first item sets result with no leading separator, and each later item
                // appends "|" plus the item.
                if (position == 0) {
                    result = item;
                } else {
                    String previous = result;
                    String separator = "|";
                    String joined = previous + separator + item;
                    result = joined;
                }
            }
        }
        return result;
    }

    /**
     * Holds the types in the order the user selected them. It is null until the first toggle, and
     * the contains check before add keeps any type from appearing twice.
     */
    private ArrayList<String> selectedChargerTypes;

    /**
     * Maps a seek bar position to its real value, minValue + progress * step; for example,
     * progress 7 with min 3 and step 1 gives "10". Values here stay below 1000, so the default
     * DecimalFormat adds no grouping separator and the apply handler can parseInt the result.
     */
    public final String formatSearchValue(int progress, int minValue, int step) {
        DecimalFormat formatter = new DecimalFormat();
        String formatted = formatter.format(minValue + progress * step);
        return formatted;
    }

    /**
     * Uses the same mapping as formatSearchValue with the unit appended, so progress 0 with min 3,
     * step 1 and "Km" shows "3Km".
     */
    public final void updateValueText(int progress, BaseTextView valueText, String valueUnit, int minValue, int step) {
        DecimalFormat formatter = new DecimalFormat();
        String formattedValue = formatter.format(minValue + progress * step) + valueUnit;
        valueText.setText(formattedValue);
    }

    private final void setSeekBarRange(AppCompatSeekBar seekBar, int maxValue, int minValue, int step) {
        // Progress runs from 0 to max, so with max 50, min 3 and step 1 the bar has positions
        // 0..47 for 3..50. Integer division drops a top value that is not a whole step above min.
        seekBar.setMax((maxValue - minValue) / step);
    }

    // The layout tag holds whether the charger type is currently selected
    public final void toggleChargerType(Context context, boolean isChecked, ImageView chargerIcon, BaseTextView chargerLabel,
                                        String chargerType, ConstraintLayout layout) {
        // isChecked is the selection state before this click. true removes chargerType and applies
        // the eeeeee/cccccc style, false adds it and applies the 36a9e0 style, and the tag is then
        // flipped for the next click.
        Collection<String> data;

        boolean needsNewList;
        data = selectedChargerTypes;

        // An empty list is also replaced, which loses nothing because it holds no items.
        needsNewList = data == null || data.isEmpty();
        if (needsNewList)
            selectedChargerTypes = new ArrayList();

        int iconResId;
        // Switching on hashCode and then confirming with equals picks an icon pair for each known
        // type. A hash match with a different string, or any other type such as 완속, falls to the
        // default pair.
        switch (chargerType.hashCode()) {
            case 2051728:
                if (chargerType.equals("AC3상")) {
                    iconResId = isChecked ? 2131231007 : 2131231008;
                } else {
                    iconResId = isChecked ? 2131231013 : 2131231014;
                }
                break;
            case 3784399:
                if (chargerType.equals("DC콤보")) {
                        iconResId = isChecked ? 2131231009 : 2131231010;
                } else {
                        iconResId = isChecked ? 2131231013 : 2131231014;
                }
                break;
            case 116492929:
                if (chargerType.equals("DC차데모")) {
                        iconResId = isChecked ? 2131231011 : 2131231012;
                } else {
                        iconResId = isChecked ? 2131231013 : 2131231014;
                }
                break;
            default:
                iconResId = isChecked ? 2131231013 : 2131231014;
                break;
        }

        // Deselect path: removing a type that is not in the list leaves the list unchanged.
        if (isChecked) {
            layout.setBackgroundResource(R.drawable.back_round_stroke_eeeeee_r4);
            chargerIcon.setImageResource(iconResId);
            chargerLabel.setTextColor(ContextCompat.getColor(context, R.color.color_cccccc));
            data = selectedChargerTypes;
            if (data != null) {
                data.remove(chargerType);
            }

        }

        if (!isChecked) {
            layout.setBackgroundResource(R.drawable.back_round_stroke_36a9e0_r4);
            chargerIcon.setImageResource(iconResId);
            chargerLabel.setTextColor(ContextCompat.getColor(context, R.color.color_36a9e0));
            data = selectedChargerTypes;
            if (data != null) {
                // The contains check keeps the list free of duplicates even if a tag and the list
                // fall out of step.
                if (!data.contains(chargerType)) {
                    data = selectedChargerTypes;
                    if (data != null) {
                        data.add(chargerType);
                    }

                }
            }
        }

        // Stores the new state as a boxed Boolean, which the click handlers read back on the next
        // click.
        layout.setTag(!isChecked);
        Log.d("toggleChargerType", "toggleChargerType : " + selectedChargerTypes);
    }

    @Override
    public void initViews(Bundle bundle) {

        Analytics.logEvent("ev/searchStation/searchCondition", "EVRoutePlanner");
        AppCompatSeekBar idSeekBarSearchRange = (AppCompatSeekBar) this.findCachedView(ViewIds.idSeekBarSearchRange);
        BaseTextView idTextSearchRangeValue = (BaseTextView) this.findCachedView(ViewIds.idTextSearchRangeValue);
        // Sets a range of 3 to 50 Km in steps of 1. The min and step here must match the ones
        // passed to formatSearchValue in the apply handler, or the returned range will differ from
        // the label.
        this.setupSeekBar(idSeekBarSearchRange, idTextSearchRangeValue, "Km", 50, 3, 1);
        AppCompatSeekBar rangeSeekBar = (AppCompatSeekBar) this.findCachedView(ViewIds.idSeekBarSearchRange);
        AppCompatSeekBar resetTarget = rangeSeekBar;

        // Posted runnables run in queue order, so this reset to 0 runs before the later
        // setProgress(7) post, leaving the bar at 10 Km.
        rangeSeekBar.post((Runnable) (new ResetSeekBarTask(resetTarget)));
        ((BaseTextView) this.findCachedView(ViewIds.idTextCancel)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                AroundChargeSettingActivity.this.setResult(RESULT_CANCELED);
                AroundChargeSettingActivity.this.finish();
            }
        });
        ((BaseTextView) this.findCachedView(ViewIds.idTextApply)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                Intent intent = new Intent();
                AppCompatSeekBar seekBar = (AppCompatSeekBar) AroundChargeSettingActivity.this.findCachedView(ViewIds.idSeekBarSearchRange);
                int searchRangeValue =
                        Integer.parseInt(AroundChargeSettingActivity.this.formatSearchValue(seekBar.getProgress(), 3, 1));
                // An empty string here means that no charger type is selected.
                String chargerSelectedValue = AroundChargeSettingActivity.this.joinSelectedChargers();
                RpAroundChargeSettingData data =
                        new RpAroundChargeSettingData(searchRangeValue, chargerSelectedValue);
                intent.putExtra("chargeSettingData", data);
                AroundChargeSettingActivity.this.setResult(RESULT_OK, intent);
                AroundChargeSettingActivity.this.finish();
            }
        });
        ((ConstraintLayout) this.findCachedView(ViewIds.idLayoutDcCombo)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                Context context =AroundChargeSettingActivity.this.getApplicationContext();

                Boolean isChcked;
                boolean checked;
                // A missing or non-Boolean tag counts as unselected, so the first click on a
                // layout selects its type.
                Object tag = it.getTag();
                if (tag instanceof Boolean) {
                    isChcked = (Boolean) tag;
                } else {
                    checked = false;
                    isChcked = null;
                }
                if (isChcked != null)
                    checked = (boolean) isChcked;
                else {
                    checked = false;
                }

                ImageView idImgChargerDcCombo = (ImageView) AroundChargeSettingActivity.this.findCachedView(ViewIds.idImgChargerDcCombo);

                BaseTextView idTextChargerDcComboLabel = (BaseTextView) AroundChargeSettingActivity.this.findCachedView(ViewIds.idTextChargerDcComboLabel);
                ConstraintLayout idLayoutDcCombo = (ConstraintLayout) AroundChargeSettingActivity.this.findCachedView(ViewIds.idLayoutDcCombo);
                AroundChargeSettingActivity.this.toggleChargerType(context, checked, idImgChargerDcCombo, idTextChargerDcComboLabel, "DC콤보", idLayoutDcCombo);
            }
        });

        ((ConstraintLayout) this.findCachedView(ViewIds.idLayoutDcDemo)).setOnClickListener(new View.OnClickListener() {
            // Follows the same flow as the DC combo handler, for DC차데모 and its own views.
            public final void onClick(View it) {
                Context context = AroundChargeSettingActivity.this.getApplicationContext();

                Boolean isChcked;
                boolean checked;
                Object tag = it.getTag();

                if (tag instanceof Boolean) {
                    isChcked = (Boolean)tag;
                } else {
                     isChcked = null;
                }

                if (isChcked != null)
                        checked = isChcked;
                    else
                        checked = false;

                ImageView idImgChargerDcDemo = (ImageView) AroundChargeSettingActivity.this.findCachedView(ViewIds.idImgChargerDcDemo);

                BaseTextView idTextChargerDcDemoLabel = (BaseTextView) AroundChargeSettingActivity.this.findCachedView(ViewIds.idTextChargerDcDemoLabel);
                ConstraintLayout idLayoutDcDemo = (ConstraintLayout) AroundChargeSettingActivity.this.findCachedView(ViewIds.idLayoutDcDemo);
                AroundChargeSettingActivity.this.toggleChargerType(context, checked, idImgChargerDcDemo, idTextChargerDcDemoLabel, "DC차데모", idLayoutDcDemo);
            }
        });
        ((ConstraintLayout) this.findCachedView(ViewIds.idLayoutAc3)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                Context context = AroundChargeSettingActivity.this.getApplicationContext();

                Boolean isChcked;
                boolean checked;
                Object tag = it.getTag();

                if (tag instanceof Boolean) {
                    isChcked = (Boolean)tag;
                } else {
                    isChcked = null;
                }

                if (isChcked != null)
                    checked = isChcked;
                else
                    checked = false;
                ImageView idImgChargerAc3 = (ImageView) AroundChargeSettingActivity.this.findCachedView(ViewIds.idImgChargerAc3);

                BaseTextView idTextChargerAc3Label = (BaseTextView) AroundChargeSettingActivity.this.findCachedView(ViewIds.idTextChargerAc3Label);
                ConstraintLayout idLayoutAc3 = (ConstraintLayout) AroundChargeSettingActivity.this.findCachedView(ViewIds.idLayoutAc3);
                AroundChargeSettingActivity.this.toggleChargerType(context, checked, idImgChargerAc3, idTextChargerAc3Label, "AC3상", idLayoutAc3);
            }
        });
        ((ConstraintLayout) this.findCachedView(ViewIds.idLayoutSlow)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                Context context = AroundChargeSettingActivity.this.getApplicationContext();

                Boolean isChcked;
                boolean checked;
                Object tag = it.getTag();

                if (tag instanceof Boolean) {
                    isChcked = (Boolean)tag;
                } else {
                    isChcked = null;
                }

                if (isChcked != null)
                    checked = isChcked;
                else
                    checked = false;
                ImageView idImgChargerSlow = (ImageView) AroundChargeSettingActivity.this.findCachedView(ViewIds.idImgChargerSlow);

                BaseTextView idTextChargerSlowLabel = (BaseTextView) AroundChargeSettingActivity.this.findCachedView(ViewIds.idTextChargerSlowLabel);
                ConstraintLayout idLayoutSlow = (ConstraintLayout) AroundChargeSettingActivity.this.findCachedView(ViewIds.idLayoutSlow);
                AroundChargeSettingActivity.this.toggleChargerType(context, checked, idImgChargerSlow, idTextChargerSlowLabel, "완속", idLayoutSlow);
            }
        });
        ((ImageView) this.findCachedView(ViewIds.idImgShowSelected)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // Shows the current selection as the joined string, which is empty when nothing is
                // selected.
                Toast.makeText(AroundChargeSettingActivity.this.getApplicationContext(), AroundChargeSettingActivity.this.joinSelectedChargers(), Toast.LENGTH_SHORT).show();
            }
        });
        ((ConstraintLayout) this.findCachedView(ViewIds.idLayoutDcCombo)).performClick();
        ((AppCompatSeekBar) this.findCachedView(ViewIds.idSeekBarSearchRange)).post((Runnable) (new Runnable() {
            public final void run() {
                AppCompatSeekBar seekBar = (AppCompatSeekBar) AroundChargeSettingActivity.this.findCachedView(ViewIds.idSeekBarSearchRange);
                // Progress 7 maps to 3 + 7 * 1 = 10, the initial radius shown.
                seekBar.setProgress(7);
            }
        }));

    }

    private final void setupSeekBar(final AppCompatSeekBar seekBar, final BaseTextView valueText,
                                    final String valueUnit, final int maxValue, final int minValue, final int step) {


        this.setSeekBarRange(seekBar, maxValue, minValue, step);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Also fires for programmatic setProgress calls that change the value, so the posted
            // setProgress(7) updates the label too.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {
                AroundChargeSettingActivity.this.updateValueText(progress, valueText, valueUnit, minValue, step);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
