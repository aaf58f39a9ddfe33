/*
 * Shows a list of maintenance parts, each row with a checkbox, a name, a price and an optional
 * info line, and keeps a set of selection flags and a running checked count that all rows share.
 * Binding reads those flags to grey out rows whose part groups are already covered. Each checkbox
 * listener tests a toggle against the same flags and the count before accepting it. Accepted
 * toggles update the flags and are reported through EventHandler, while rejected ones put the
 * checkbox back to the row's stored state.
 */
package com.privalix.android.base.connect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.privalix.android.ViewIds;
import com.privalix.android.common.views.BaseTextView;
import com.privalix.android.data.PartsListData;
import com.privalix.android.rnw.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PartsReserveAdapter extends RecyclerView.Adapter<PartsReserveAdapter.PartViewHolder> {
    private final ArrayList<PartsListData.Data> itemList;
    private final String scvCenter;
    private final Context context;
    /**
     * Receives every accepted toggle and the limit notice; the listener calls it with no null
     * check, so it has to be set before any box can be toggled.
     */
    private PartsReserveAdapter.EventHandler mEventHandler;
    /**
     * Running number of checked rows, raised or lowered by one per toggle in the listener;
     * setCheckedCount and updateCheckedCount both overwrite it the same way.
     */
    private int checkedCount;
    /**
     * The five group flags are each set to the new checkbox state when an accepted toggle's code
     * contains S3_1, S3_2, S3_3, E1 or Z1 in turn, and while set each one blocks other rows whose
     * codes match its group.
     */
    private boolean firstSetEnabled;
    private boolean secondSetEnabled;
    private boolean thirdSetEnabled;
    private boolean engineOilEnabled;
    private boolean z1Enabled;
    /**
     * Set by accepted toggles on rows whose parent code is P and whose code lacks Z8; while true,
     * rows with Z8 in their code show a price of zero.
     */
    private boolean parentEnabled;
    /**
     * Per-position record of accepted toggles, written only by the listener.
     */
    private boolean[] checkedHolder;

    public PartsReserveAdapter(Context context, ArrayList<PartsListData.Data> itemList, String scvCenter) {
        this.context = context;
        this.itemList = itemList;
        this.scvCenter = scvCenter;
    }

    public final int getCheckedCount() {
        return this.checkedCount;
    }

    public final boolean isParentEnabled() {
        return this.parentEnabled;
    }

    public final void setCheckedCount(int count) {
        this.checkedCount = count;
    }

    /**
     * Replaces all six flags at once; rows only reflect the new values when they are next bound.
     */
    public final void setSelectionState(boolean firstSetEnabled, boolean secondSetEnabled, boolean thirdSetEnabled, boolean engineOilEnabled, boolean z1Enabled, boolean parentEnabled) {
        this.firstSetEnabled = firstSetEnabled;
        this.secondSetEnabled = secondSetEnabled;
        this.thirdSetEnabled = thirdSetEnabled;
        this.engineOilEnabled = engineOilEnabled;
        this.z1Enabled = z1Enabled;
        this.parentEnabled = parentEnabled;
    }

    public final void setEventHandler(PartsReserveAdapter.EventHandler eventHandler) {
        this.mEventHandler = eventHandler;
    }

    public final void updateCheckedCount(int count) {
        this.checkedCount = count;
    }

    public final void setParentEnabledValue(boolean parentEnabled) {
        this.parentEnabled = parentEnabled;
    }

    @Override
    public PartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_maintenance_reserve_part, parent, false);
        return new PartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PartViewHolder holder, int position) {
        Object item = this.itemList.get(position);
        holder.bind((PartsListData.Data) item, position);
        this.resetCheckedHolder();
    }

    /**
     * Replaces checkedHolder with a new all-false array sized to the current list, and runs after
     * each bind.
     */
    private final void resetCheckedHolder() {
        this.checkedHolder = new boolean[this.itemList.size()];
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    public interface EventHandler {
        void onSelectionChanged(boolean firstSetEnabled, boolean secondSetEnabled, boolean thirdSetEnabled, boolean engineOilEnabled, boolean z1Enabled, boolean parentEnabled);

        void onCheckedCountChanged(int count);

        void onItemChecked(int position, boolean selected);

        void onLimitReached();
    }

    public final class PartViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox checkBox;
        private final BaseTextView itemNameView;
        private final BaseTextView priceView;
        private final BaseTextView breakInfoView;
        private final ImageView priceImageView;

        public PartViewHolder(View view) {
            super(view);
            checkBox = view.findViewById(ViewIds.partsItemChecker);
            itemNameView = view.findViewById(ViewIds.partsItemName);
            priceView = view.findViewById(ViewIds.partsPrice);
            breakInfoView = view.findViewById(ViewIds.partsBreakInfo);
            priceImageView = view.findViewById(ViewIds.partsPriceImage);
        }

        /**
         * Fills the row from itemData and installs a listener that captures this item and
         * position, so each rebind replaces the previous one.
         */
        public final void bind(final PartsListData.Data itemData, final int position) {
            DecimalFormat formatter = new DecimalFormat("#,###");

            // With parentEnabled set, any code containing Z8 is shown as costing 0 won whatever
            // its price.
            if (StringsKt.contains(itemData.getCode(), "Z8", false) && parentEnabled) {
                priceImageView.setVisibility(View.GONE);
                priceView.setVisibility(View.VISIBLE);
                priceView.setText("0원");
            } else {
                if (itemData.getPrice() != null) {
                    priceImageView.setVisibility(View.GONE);
                    // The pattern groups thousands with commas, so a price of 12500 shows as
                    // 12,500원.
                    priceView.setText(formatter.format(itemData.getPrice()) + "원");
                    priceView.setVisibility(View.VISIBLE);
                } else {
                    priceImageView.setVisibility(View.VISIBLE);
                    priceView.setVisibility(View.GONE);
                }
                // Exact code R1 shows neither the price text nor the image.
                if (Intrinsics.areEqual(itemData.getCode(), "R1")) {
                    priceImageView.setVisibility(View.GONE);
                    priceView.setVisibility(View.GONE);
                }
            }

            // Long names are broken onto a second line before the parenthesised part
            if (itemData.getCodename().length() > 23 && StringsKt.contains(itemData.getCodename(), "(", false)) {
                // Example: "Engine air filter replacement (premium)" is longer than 23 characters,
                // so it becomes "Engine air filter replacement " followed by a new line and
                // "(premium)".
                String displayName = StringsKt.split(itemData.getCodename(), new String[]{"("}, false, 0).get(0) + "\n";
                displayName = displayName + "(";
                displayName = displayName + StringsKt.split(itemData.getCodename(), new String[]{"("}, false, 0).get(1);
                this.itemNameView.setText(displayName);
            } else {
                this.itemNameView.setText(itemData.getCodename());
            }

            // Greys out an unchecked row whose code is in a group already taken: S3_1 or S3_3
            // under the first set, S3_2 or S3_3 under the second, any of the three under the
            // third, E1 under engine oil and Z1 under Z1. Checked rows keep their current enabled
            // state.
            if (!itemData.isChecked()) {
                if ((StringsKt.contains(itemData.getCode(), "S3_1", false) && firstSetEnabled) || (StringsKt.contains(itemData.getCode(), "S3_3", false) && firstSetEnabled) || (StringsKt.contains(itemData.getCode(), "S3_2", false) && secondSetEnabled) || (StringsKt.contains(itemData.getCode(), "S3_3", false) && secondSetEnabled) || (StringsKt.contains(itemData.getCode(), "S3_1", false) && thirdSetEnabled) || (StringsKt.contains(itemData.getCode(), "S3_2", false) && thirdSetEnabled) || (StringsKt.contains(itemData.getCode(), "S3_3", false) && thirdSetEnabled) || (StringsKt.contains(itemData.getCode(), "E1", false) && engineOilEnabled) || (StringsKt.contains(itemData.getCode(), "Z1", false) && z1Enabled)) {
                    this.breakInfoView.setEnabled(false);
                    this.itemNameView.setEnabled(false);
                    this.priceView.setEnabled(false);
                } else {
                    this.breakInfoView.setEnabled(true);
                    this.itemNameView.setEnabled(true);
                    this.priceView.setEnabled(true);
                }
            }

            // S3_2 rows explain the electronic versus manual parking brake choice, picked by
            // whether the name contains 전자식.
            if (StringsKt.contains(itemData.getCode(), "S3_2", false)) {
                if (StringsKt.contains(itemData.getCodename(), "전자식", false)) {
                    this.breakInfoView.setText("전자식 : 전자식 파킹 브레이크 적용 차량일 경우 선택");
                } else {
                    this.breakInfoView.setText("일반 : 수동식 파킹 브레이크 적용 차량일 경우 선택");
                }
                this.breakInfoView.setVisibility(View.VISIBLE);
            } else if (!StringsKt.contains(itemData.getCode(), "E1/E1_1/Z1/Z1_1", false) && !StringsKt.contains(itemData.getCode(), "E1/E1_2/Z1/Z1_2", false) && !StringsKt.contains(itemData.getCode(), "E1/E1_3/Z1/Z1_2", false)) {
                if (StringsKt.contains(itemData.getCode(), "Z8", false)) {
                    this.breakInfoView.setText("합성오일 세트교환 선택 시 무상제공 됩니다");
                    this.breakInfoView.setVisibility(View.VISIBLE);
                } else {
                    this.breakInfoView.setVisibility(View.GONE);
                }
            } else {
                this.breakInfoView.setText("엔진오일 콤보세트는 엔진오일 세트와 에어컨필터로 구성됩니다");
                this.breakInfoView.setVisibility(View.VISIBLE);
            }

            // Detaching first stops setChecked from firing the previous listener, which still
            // holds this recycled row's old item.
            this.checkBox.setOnCheckedChangeListener(null);
            this.checkBox.setChecked(itemData.isChecked());
            this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The rules below compare against itemData.isChecked(), the row's stored
                    // state, which this listener never changes itself.
                    boolean accepted = true;
                    PartsReserveAdapter adapter = PartsReserveAdapter.this;
                    int delta;
                    if (isChecked) {
                        delta = 1;
                    } else {
                        delta = -1;
                    }

                    // baseCount lets any rejection by the group rules return the count to its
                    // value before this toggle, however many decrements ran.
                    int baseCount = checkedCount;
                    adapter.updateCheckedCount(checkedCount + delta);
                    // Example: with firstSetEnabled true, tapping an unchecked S3_3 row moves the
                    // count from 2 to 3, each matching block lowers it again, and the restore
                    // below sets it back to 2 and rejects the toggle.
                    if (firstSetEnabled) {
                        if (StringsKt.contains(itemData.getCode(), "S3_1", false) && !itemData.isChecked()) {
                            updateCheckedCount(checkedCount - 1);
                            accepted = false;
                        }

                        if (StringsKt.contains(itemData.getCode(), "S3_3", false) && !itemData.isChecked()) {
                            updateCheckedCount(checkedCount - 1);
                            accepted = false;
                        }
                    }

                    if (secondSetEnabled) {
                        if (StringsKt.contains(itemData.getCode(), "S3_2", false) && !itemData.isChecked()) {
                            updateCheckedCount(checkedCount - 1);
                            accepted = false;
                        }

                        if (StringsKt.contains(itemData.getCode(), "S3_3", false) && !itemData.isChecked()) {
                            updateCheckedCount(checkedCount - 1);
                            accepted = false;
                        }
                    }

                    if (thirdSetEnabled) {
                        if (StringsKt.contains(itemData.getCode(), "S3_1", false) && !itemData.isChecked()) {
                            updateCheckedCount(checkedCount - 1);
                            accepted = false;
                        }

                        if (StringsKt.contains(itemData.getCode(), "S3_2", false) && !itemData.isChecked()) {
                            updateCheckedCount(checkedCount - 1);
                            accepted = false;
                        }

                        if (StringsKt.contains(itemData.getCode(), "S3_3", false) && !itemData.isChecked()) {
                            updateCheckedCount(checkedCount - 1);
                            accepted = false;
                        }
                    }

                    if (engineOilEnabled && StringsKt.contains(itemData.getCode(), "E1", false) && !itemData.isChecked()) {
                        updateCheckedCount(checkedCount - 1);
                        accepted = false;
                    }

                    if (z1Enabled && StringsKt.contains(itemData.getCode(), "Z1", false) && !itemData.isChecked()) {
                        updateCheckedCount(checkedCount - 1);
                        accepted = false;
                    }

                    if (!accepted) {
                        updateCheckedCount(baseCount);
                    }

                    // Center "S21" allows at most three selected parts
                    if (checkedCount > 3 && Intrinsics.areEqual(scvCenter, "S21")) {
                        mEventHandler.onLimitReached();
                        updateCheckedCount(checkedCount - 1);
                        accepted = false;
                    }

                    // Flags change only for accepted toggles; unchecking a group's own row clears
                    // its flag and re-enables the rows it blocked when they are next bound.
                    if (accepted) {
                        if (StringsKt.contains(itemData.getCode(), "S3_1", false)) {
                            firstSetEnabled = isChecked;
                        }

                        if (StringsKt.contains(itemData.getCode(), "S3_2", false)) {
                            secondSetEnabled = isChecked;
                        }

                        if (StringsKt.contains(itemData.getCode(), "S3_3", false)) {
                            thirdSetEnabled = isChecked;
                        }

                        if (StringsKt.contains(itemData.getCode(), "E1", false)) {
                            engineOilEnabled = isChecked;
                        }

                        if (StringsKt.contains(itemData.getCode(), "Z1", false)) {
                            z1Enabled = isChecked;
                        }

                        if (Intrinsics.areEqual(itemData.getParentcode(), "P") && !StringsKt.contains(itemData.getCode(), "Z8", false)) {
                            parentEnabled = isChecked;
                        }

                        // The handler gets the new flags first, then the position and state, then
                        // the count.
                        mEventHandler.onSelectionChanged(firstSetEnabled, secondSetEnabled, thirdSetEnabled, engineOilEnabled, z1Enabled, parentEnabled);
                        checkedHolder[position] = isChecked;
                        mEventHandler.onItemChecked(position, isChecked);
                        mEventHandler.onCheckedCountChanged(checkedCount);
                    } else {
                        // The listener is removed while resetting the box so the revert does not
                        // re-enter this method, then reattached as this.
                        buttonView.setOnCheckedChangeListener(null);
                        checkBox.setChecked(itemData.isChecked());
                        buttonView.setOnCheckedChangeListener(this);
                    }

                }
            });
        }
    }
}
