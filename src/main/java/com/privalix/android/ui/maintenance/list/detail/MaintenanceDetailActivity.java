/*
 * Screen for one repair record. initViews builds the presenter, sets up the title bar and reads
 * three keys from the launching intent's extras, then asks the presenter to load. The presenter
 * answers through showDetail, which fills the summary texts, binds part and labor rows to two
 * RecyclerViews, and shows part, labor, remainder and total sums. Views are found through a
 * per-activity id cache, and PartDetailAdapter renders each detail line as a description plus a
 * formatted amount.
 */
package com.privalix.android.ui.maintenance.list.detail;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privalix.android.ViewIds;
import com.privalix.android.base.BaseActivity;
import com.privalix.android.common.views.BaseTextView;
import com.privalix.android.common.views.TopTitleBar;
import com.privalix.android.ui.helpers.SessionManager;
import com.privalix.android.data.MaintenanceDetailData;
import com.privalix.android.data.VehiclesData;
import com.privalix.android.prefs.Analytics;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.utils.FormatUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class MaintenanceDetailActivity extends BaseActivity implements MaintenanceDetailView {

    /**
     * Created in initViews. Calling loadDetail before that throws an uninitialized-property
     * exception.
     */
    public MaintenanceDetailPresenterImpl presenter;

    /**
     * Only forwards to the presenter. It is reached from initViews once the intent's extras bundle
     * exists and all three values passed their null checks.
     */
    private final void loadDetail(String dService, String iSeq, String iVehicMagic) {
        MaintenanceDetailPresenterImpl detailPresenter = this.presenter;
       if (detailPresenter != null) {
            detailPresenter.loadDetail(dService, iSeq, iVehicMagic);
        } else {
           Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
           throw null;
        }
    }

    /**
     * Called by DetailSuccessConsumer on the main thread with the server response, and only the
     * first element of the data list is displayed.
     */
    @Override
    public void showDetail(MaintenanceDetailData data) {
       Intrinsics.checkParameterIsNotNull(data, "data");

        // get(0) throws on an empty list, so the response must hold at least one record. A null
        // first element skips every update below.
        final MaintenanceDetailData.Data repairData = data.getData().get(0);
        if (repairData != null) {

            // Ref.IntRef is a mutable int box. Here it only carries the repair cost to the
            // remainder and total sums.
            final Ref.IntRef maintenanceCost = new Ref.IntRef();

            final MaintenanceDetailData.Data.RepairInfo repairInfo = repairData.getRepairInfo();
            // Model and registration number come from the session's stored vehicle, not from the
            // repair record.
            final VehiclesData.Data vehicle = SessionManager.getAppPref((Context)this).getVehiclesData();

            BaseTextView textView = (BaseTextView)this.findCachedViewById(ViewIds.idTextDate);
           Intrinsics.checkExpressionValueIsNotNull(textView, "idTextDate");
            textView.setText(repairInfo.getDServiceF());
            textView = (BaseTextView)this.findCachedViewById(ViewIds.idTextModel);
           Intrinsics.checkExpressionValueIsNotNull(textView, "idTextModel");

            // For a stored vehicle with mcode M1 and regno AB123 this yields "M1(AB123)". With no
            // stored vehicle, StringBuilder appends "null" for each part, giving "null(null)".
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append(vehicle != null ? vehicle.getMcode() : null);
            sBuilder.append('(');
            sBuilder.append(vehicle != null ? vehicle.getVehicRegno() : null);
            sBuilder.append(')');

            textView.setText(sBuilder.toString());
            textView = (BaseTextView)this.findCachedViewById(ViewIds.idTextMile);
           Intrinsics.checkExpressionValueIsNotNull(textView, "idTextMile");

            // Mile arrives as text and is parsed to int, so an empty or non-numeric value throws
            // NumberFormatException here.
            textView.setText(FormatUtils.companion.formatCount(Integer.parseInt(repairInfo.getMile()), ""));
            textView = (BaseTextView)this.findCachedViewById(ViewIds.idTextCenter);
           Intrinsics.checkExpressionValueIsNotNull(textView, "idTextCenter");
            textView.setText(repairInfo.getAsrName());
            textView = (BaseTextView)this.findCachedViewById(ViewIds.idTextPrice);
           Intrinsics.checkExpressionValueIsNotNull(textView, "idTextPrice");
            // Repair cost is already an int and goes straight to formatCount.
            textView.setText(FormatUtils.companion.formatCount(repairInfo.getRepairCost(), ""));
            textView = (BaseTextView)this.findCachedViewById(ViewIds.idTextType);
           Intrinsics.checkExpressionValueIsNotNull(textView, "idTextType");
            textView.setText(repairInfo.getCSaletypeNm());
            textView = (BaseTextView)this.findCachedViewById(ViewIds.idTextCategory);
           Intrinsics.checkExpressionValueIsNotNull(textView, "idTextCategory");
            textView.setText(repairInfo.getTLabor());
            // Kept for the sums below, and the same value is shown again as the total.
            maintenanceCost.element = repairInfo.getRepairCost();
            // Part lines and labor lines both use PartDetailAdapter with the same item layout.
            // Each list gets a default, vertical LinearLayoutManager.
            final RecyclerView partListView = (RecyclerView) this.findCachedViewById(ViewIds.idRecyclerPart);
            Context context = partListView.getContext();
           Intrinsics.checkExpressionValueIsNotNull(context, "context");
            ArrayList<MaintenanceDetailData.Data.Detail> details = repairData.getPartDetailList();
            partListView.setAdapter(new PartDetailAdapter(context, details));
            context = partListView.getContext();
            partListView.setLayoutManager(new LinearLayoutManager(context));

            final RecyclerView laborListView = (RecyclerView)this.findCachedViewById(ViewIds.idRecyclerLabor);
            Context laborContext = laborListView.getContext();
           Intrinsics.checkExpressionValueIsNotNull(laborContext, "context");

            details = repairData.getLaborDetailList();
            laborListView.setAdapter(new PartDetailAdapter(laborContext, details));
            laborContext = laborListView.getContext();
            laborListView.setLayoutManager(new LinearLayoutManager(laborContext));

            // Adds each part line's service value. An empty part list gives 0.
            int partSum = 0;
            Iterator itr = repairData.getPartDetailList().iterator();

            while (itr.hasNext()) {
                partSum += ((MaintenanceDetailData.Data.Detail)itr.next()).getAmtServiceValue();
            }

            // Same summation over labor lines. An empty labor list gives 0.
            int labSum = 0;
            itr = repairData.getLaborDetailList().iterator();

            while (itr.hasNext()) {
                labSum += ((MaintenanceDetailData.Data.Detail)itr.next()).getAmtServiceValue();
            }

            textView = (BaseTextView)this.findCachedViewById(ViewIds.idTextPartSum);
           Intrinsics.checkExpressionValueIsNotNull(textView, "idTextPartSum");
            FormatUtils.FormatUtilsCompanion utils = FormatUtils.companion;
            textView.setText(utils.formatCount(partSum, ""));
            textView = (BaseTextView)this.findCachedViewById(ViewIds.idTextLaborSum);
           Intrinsics.checkExpressionValueIsNotNull(textView, "idTextLaborSum");
            textView.setText(utils.formatCount(labSum, ""));

            // Part of the total cost not covered by parts or labor
            int remainSum = maintenanceCost.element - partSum - labSum;

            // Example: cost 100000 with parts 60000 and labor 30000 leaves a remainder of 10000.
            // If the lines add up to more than the cost, the remainder goes negative.
            textView = (BaseTextView)this.findCachedViewById(ViewIds.idTextRemainSum);
           Intrinsics.checkExpressionValueIsNotNull(textView, "");
            textView.setText(utils.formatCount(remainSum, ""));
            // Shows the header cost directly. It equals partSum + labSum + remainSum by
            // construction, so the displayed sums always add up to the total.
            textView = (BaseTextView)this.findCachedViewById(ViewIds.idTextTotalSum);
           Intrinsics.checkExpressionValueIsNotNull(textView, "idTextTotalSum");
            textView.setText(utils.formatCount(maintenanceCost.element, ""));
        }

    }

    /**
     * Sets up the screen and starts the load. The presenter is created before the extras are read,
     * because loadDetail needs it.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {

        // Logs an analytics event each time the screen is set up, before any data is requested.
        Analytics.logEvent("vehManage/repaireInfo/detail","Reservation");

        Application app = this.getApplication();
       Intrinsics.checkExpressionValueIsNotNull(app, "application");
        // The activity itself serves as the view, and the presenter gets its ApiService injected
        // during construction.
        this.presenter = new MaintenanceDetailPresenterImpl((MaintenanceDetailView)this, app);

        ((TopTitleBar)this.findCachedViewById(ViewIds.idTopTitleBar)).setTitle(R.string.label_maintenance_detail_title);
        ((TopTitleBar)this.findCachedViewById(ViewIds.idTopTitleBar)).setTopBarStyle(1);
        ((TopTitleBar)this.findCachedViewById(ViewIds.idTopTitleBar)).setButtonClickListener(new View.OnClickListener() {
            // The title bar button registered at index 0 only closes this screen.
            @Override
            public final void onClick(View it) {
                MaintenanceDetailActivity.this.finish();
            }
        }, 0);
        TopTitleBar titleBar = (TopTitleBar)this.findCachedViewById(ViewIds.idTopTitleBar);
        NestedScrollView scrollView = (NestedScrollView)this.findCachedViewById(ViewIds.idScrollView);
       Intrinsics.checkExpressionValueIsNotNull(scrollView, "idScrollView");
        titleBar.setScrollBorder(scrollView);
        Intent intent = this.getIntent();
       // With no intent or no extras, nothing is loaded and loading is never shown.
       if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String dService = extras.getString("DService");
                String iSeq = extras.getString("ISeq");
                String iVehicMagic = extras.getString("IVehicMagic");
               // Each extra must be present. A missing key makes getString return null, and these
               // checks then throw IllegalStateException.
               Intrinsics.checkExpressionValueIsNotNull(dService, "dService");
               Intrinsics.checkExpressionValueIsNotNull(iSeq, "iSeq");
               Intrinsics.checkExpressionValueIsNotNull(iVehicMagic, "iVehicMagic");
                this.loadDetail(dService, iSeq, iVehicMagic);
            }
        }
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.activity_maintenance_detail;
    }

    // Looks up a view by id once and keeps it for later calls
    public View findCachedViewById(int target) {
        // The cache is created lazily on the first lookup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(target);
        // A miss falls back to findViewById. A null result is stored as null, so that id is
        // searched again on the next call.
        if (view == null) {
            view = this.findViewById(target);
            this.viewCache.put(target, view);
        }

        return view;
    }

    /**
     * Maps Integer ids to Views for this activity. This class only adds entries and never removes
     * them.
     */
    private HashMap viewCache;

    /**
     * Binds a list of detail lines and is used for both parts and labor. Each row shows the line's
     * description and its service value passed through formatCount.
     */
    public static final class PartDetailAdapter extends RecyclerView.Adapter<PartDetailAdapter.PartDetailViewHolder> {
        private final Context context;
        /**
         * Holds the given list by reference, not a copy, so later changes to it show only after a
         * RecyclerView notify call.
         */
        private ArrayList<MaintenanceDetailData.Data.Detail> details;

        @Override
        public PartDetailAdapter.PartDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(this.context).inflate(R.layout.item_maintenance_detail, parent, false);
           Intrinsics.checkExpressionValueIsNotNull(view, "view");
            return new PartDetailAdapter.PartDetailViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PartDetailAdapter.PartDetailViewHolder holder, int pos) {
            Intrinsics.checkParameterIsNotNull(holder, "holder");
            // pos comes from RecyclerView within 0 to getItemCount() - 1. A null element leaves
            // the recycled row showing its previous text.
            MaintenanceDetailData.Data.Detail detail = this.details.get(pos);


            if (detail != null) {
                BaseTextView textView = holder.getDescriptionView();
               Intrinsics.checkExpressionValueIsNotNull(textView, "holder.tPlDesc");
                textView.setText(detail.getTPlDesc());
                textView = holder.getServiceValueView();
               Intrinsics.checkExpressionValueIsNotNull(textView, "holder.serviceValue");

                textView.setText(FormatUtils.companion.formatCount(detail.getAmtServiceValue(), ""));
            }

        }

        @Override
        public int getItemCount() {
            // The constructor rejects a null list, so size() here always has a list to read.
            return this.details.size();
        }

        /**
         * Both arguments are null-checked, and the context is kept for inflating rows.
         */
        public PartDetailAdapter(Context context, ArrayList<MaintenanceDetailData.Data.Detail> detailList) {
            super();
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(detailList, "detailList");
            this.context = context;
            this.details = detailList;
        }

        /**
         * Looks up both text views once per row, so binding only has to set text.
         */
        public static final class PartDetailViewHolder extends RecyclerView.ViewHolder {
            private final BaseTextView descriptionView;
            private final BaseTextView serviceValueView;

            public final BaseTextView getServiceValueView() {
                return this.serviceValueView;
            }

            public final BaseTextView getDescriptionView() {
                return this.descriptionView;
            }

            public PartDetailViewHolder(View itemView) {
                super(itemView);
                Intrinsics.checkParameterIsNotNull(itemView, "itemView");

                // Ids come from item_maintenance_detail. A missing id leaves the field null, and
                // binding then fails its not-null check.
                this.descriptionView = (BaseTextView)itemView.findViewById(ViewIds.idTextPlDesc);
                this.serviceValueView = (BaseTextView)itemView.findViewById(ViewIds.idTextServiceValue);
            }
        }
    }
}
