/*
 * Shows a vehicle's maintenance history and its repair estimates in one RecyclerView, switched by
 * two tabs. initViews builds the presenter and both adapters, then requests page 1 of maintenance.
 * The presenter answers through showMaintenance, showEstimates or showError, and each of these
 * clears the loading flag that loadList sets. Maintenance results are paged: a scroll listener
 * asks for the next page at the bottom of the list, and showMaintenance appends it. Estimates
 * arrive as one list. Views are looked up once and kept in viewCache, and row taps go to listener
 * objects that open detail screens.
 */
package com.privalix.android.ui.maintenance.list;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.privalix.android.ViewIds;
import com.privalix.android.base.BaseActivity;
import com.privalix.android.ui.helpers.SessionManager;
import com.privalix.android.ui.helpers.SnackbarHelper;
import com.privalix.android.common.views.BaseTextView;
import com.privalix.android.common.views.EmptyView;
import com.privalix.android.common.views.TopTitleBar;
import com.privalix.android.data.EstimateListData;
import com.privalix.android.data.MaintenanceData;
import com.privalix.android.data.VehiclesData;
import com.privalix.android.prefs.Analytics;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.utils.FormatUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

public final class MaintenanceListActivity extends BaseActivity implements MaintenanceListView {

    /**
     * Lazily created map from view id (boxed Integer) to the View found for it; only
     * findCachedView fills it.
     */
    private HashMap viewCache;
    private MaintenanceListPresenter mPresenter;
    private MaintenanceAdapter mMaintenanceListAdapter;
    private EstimateAdapter mEstimateListAdapter;
    /**
     * Initial backing lists handed to the adapters in initViews; the adapters hold these same list
     * objects until setItems swaps in a response's list.
     */
    private ArrayList<MaintenanceData.Data> maintenanceItems = new ArrayList<>();
    private ArrayList<EstimateListData.Data> estimateItems = new ArrayList<>();
    /**
     * Rows per maintenance page, used only to derive totalPages from the server's total count; it
     * is not sent with loadMaintenance, so totalPages is right only if each response holds this
     * many rows.
     */
    private int pageSize = 5;
    /**
     * 1-based page of the maintenance list last requested; reset to 1 on every tab switch and
     * advanced only by the scroll listener.
     */
    private int page = 1;
    /**
     * Recomputed on each non-empty showMaintenance; it stays 0 until the first one, so until then
     * the page < totalPages check keeps the scroll listener from requesting anything.
     */
    private int totalPages;
    private int totalCount;
    /**
     * True while a presenter request is outstanding; set in loadList and cleared by
     * showMaintenance, showEstimates, showError and updateTabs.
     */
    private boolean loading;


    @Override
    public Integer getLayoutId() {
        return R.layout.activity_maintenance_list_layout;
    }


    /**
     * Starts a request only when none is outstanding, so repeated scroll callbacks at the bottom
     * cannot fire duplicate page loads; maintenance asks for the current page with the session
     * VIN, estimates take only the VIN.
     */
    private void loadList(boolean isMaintenance) {
        if (loading) {
            return;
        }

        if (isMaintenance) {
            loading = true;
            mPresenter.loadMaintenance(page, SessionManager.getAppPref(this).getVin());

        } else {
            loading = true;
            mPresenter.loadEstimates(SessionManager.getAppPref(this).getVin());
        }
    }

    /**
     * Styles the chosen tab white with black text and the other grey, shows the guide text only on
     * the estimates tab, then reloads from page 1.
     */
    private void updateTabs(boolean isMaintenance) {
        BaseTextView idTabLeft = (BaseTextView) findCachedView(ViewIds.idTabLeft);
        BaseTextView idTabRight = (BaseTextView) findCachedView(ViewIds.idTabRight);
        LinearLayout idGuideTextLayer = (LinearLayout) findCachedView(ViewIds.idGuideTextLayer);
        if (isMaintenance) {
            idTabLeft.setBackgroundResource(R.drawable.back_left_round_rectangle_white);
            idTabLeft.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_black));
            idTabRight.setBackgroundResource(R.drawable.back_right_round_rectangle_eeeeee);
            idTabRight.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_999999));
            idGuideTextLayer.setVisibility(View.GONE);

        } else {
            idTabLeft.setBackgroundResource(R.drawable.back_left_round_rectangle_eeeeee);
            idTabLeft.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_999999));
            idTabRight.setBackgroundResource(R.drawable.back_right_round_rectangle_white);
            idTabRight.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_black));
            idGuideTextLayer.setVisibility(View.VISIBLE);
        }

        page = 1;
        // The presenter is disposed and loading cleared only after that, so a request still
        // running for the other tab cannot make loadList return early and block the new tab's
        // first load.
        mPresenter.dispose();
        loading = false;
        loadList(isMaintenance);
    }


    /**
     * Fills the header from the vehicle stored in the session; with no vehicle the header is left
     * as laid out. The mileage must parse as an int, or Integer.parseInt throws
     * NumberFormatException.
     */
    private void bindVehicle() {
        VehiclesData.Data data = SessionManager.getAppPref(this).getVehiclesData();
        if (data != null) {
            BaseTextView idTextVehicleName = (BaseTextView) findCachedView(ViewIds.idTextVehicleName);
            BaseTextView idTextVehicleNo = (BaseTextView) findCachedView(ViewIds.idTextVehicleNo);
            BaseTextView idTextVehicleMile = (BaseTextView) findCachedView(ViewIds.idTextVehicleMile);
            idTextVehicleName.setText(data.getMcode());
            idTextVehicleNo.setText(data.getVehicRegno());
            idTextVehicleMile.setText(FormatUtils.companion.formatCount(Integer.parseInt(data.getMile()), ""));

            // Glide is given the application context, so the image load follows the application's
            // lifecycle rather than this activity's.
            Glide.with(getApplicationContext()).load(data.getVehicleImgUrl())
                    .into((ImageView) findCachedView(ViewIds.idImageVehicle));
        }
    }


    /**
     * Switches the shared RecyclerView to the estimate adapter and shows the whole list at once,
     * or shows the empty view with its message when the response list is null or empty.
     */
    @Override
    public void showEstimates(EstimateListData data) {
        RecyclerView idRecyclerView = (RecyclerView) findCachedView(ViewIds.idRecyclerView);
        EmptyView idEmptyView = (EmptyView) findCachedView(ViewIds.idEmptyView);
        idRecyclerView.setLayoutManager(new LinearLayoutManager(idRecyclerView.getContext()));
        mEstimateListAdapter.setOnEstimateClickListener(new EstimateItemClickListener(idRecyclerView, this));
        // Removing scroll listeners drops the maintenance pager added by showMaintenance; left in
        // place, scrolling the estimates to the bottom would load maintenance pages.
        idRecyclerView.clearOnScrollListeners();
        idRecyclerView.setAdapter(mEstimateListAdapter);

        boolean isEmpty = data.getData() == null || data.getData().isEmpty();
        if (!isEmpty) {
            idRecyclerView.setVisibility(View.VISIBLE);
            idEmptyView.setVisibility(View.GONE);
            mEstimateListAdapter.setItems(data.getData());
            mEstimateListAdapter.notifyDataSetChanged();

        } else {
            idRecyclerView.setVisibility(View.GONE);
            idEmptyView.setVisibility(View.VISIBLE);
            idEmptyView.setMsg("견적서가 없습니다.");
        }

        // Cleared for both the filled and the empty outcome, so the next load or tab switch is not
        // blocked.
        loading = false;
    }


    /**
     * Binds the maintenance adapter and a fresh pager listener, then either replaces the rows on
     * page 1 or appends them to the adapter's current list on later pages.
     */
    @Override
    public void showMaintenance(MaintenanceData data) {
        RecyclerView idRecyclerView = (RecyclerView) findCachedView(ViewIds.idRecyclerView);
        EmptyView idEmptyView = (EmptyView) findCachedView(ViewIds.idEmptyView);
        idRecyclerView.setLayoutManager(new LinearLayoutManager(idRecyclerView.getContext()));
        mMaintenanceListAdapter.setOnItemClickListener(new OpenDetailListener(idRecyclerView, this));
        idRecyclerView.setAdapter(mMaintenanceListAdapter);
        // Cleared first so each call leaves one pager listener in this activity rather than one
        // per page received.
        idRecyclerView.clearOnScrollListeners();
        idRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!loading) {
                    // load the next page once the list can no longer scroll down
                    if (!recyclerView.canScrollVertically(1) && page < totalPages) {
                        ++page;
                        loadList(true);
                    }
                }
            }
        });

        boolean isEmpty = data.getData() == null || data.getData().isEmpty();
        if (!isEmpty) {
            idRecyclerView.setVisibility(View.VISIBLE);
            idEmptyView.setVisibility(View.GONE);

            // The total row count is read from the first row of the page. Example: totcnt 12 with
            // pageSize 5 gives ceil(2.4) = 3 pages, so pages 1 to 3 get requested; a totcnt of 5
            // or less gives 1 page and no further loads.
            totalCount = data.getData().get(0).getTotcnt();
            if (totalCount > pageSize) {
                totalPages = (int) Math.ceil((float) totalCount / pageSize);
            } else {
                totalPages = 1;
            }
            // Page 1 replaces the adapter's list with the response's list; later pages are added
            // one row at a time to whatever list the adapter holds, and a null list is skipped.
            if (page == 1) {
                mMaintenanceListAdapter.setItems(data.getData());
            } else {
                for (MaintenanceData.Data item : data.getData()) {
                    ArrayList<MaintenanceData.Data> items = mMaintenanceListAdapter.getItems();
                    if (items != null) {
                        items.add(item);
                    }
                }
            }

            // A full refresh covers both the replace and the append path.
            mMaintenanceListAdapter.notifyDataSetChanged();
        } else {
            idRecyclerView.setVisibility(View.GONE);
            idEmptyView.setVisibility(View.VISIBLE);
            idEmptyView.setMsg("정비내역이 없습니다.");
        }

        loading = false;
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        Analytics.logEvent("vehManage/repaireInfo/List", "Reservation");
        MaintenanceListActivity activity = this;
        Application application = getApplication();

        mPresenter = new MaintenanceListPresenterImpl(activity, application);

        Context applicationContext = getApplicationContext();
        ArrayList<MaintenanceData.Data> items = maintenanceItems;
        mMaintenanceListAdapter = new MaintenanceAdapter(applicationContext, items);

        Context applicationContext2 = getApplicationContext();
        ArrayList<EstimateListData.Data> estimates = estimateItems;
        mEstimateListAdapter = new EstimateAdapter(applicationContext2, estimates);

        TopTitleBar idTopTitleBar = (TopTitleBar) findCachedView(ViewIds.idTopTitleBar);
        String string = getString(R.string.label_estimate_list_title);
        idTopTitleBar.setTitle(string);
        idTopTitleBar.setTopBarStyle(1);
        // Button index 0 of the title bar closes the screen.
        idTopTitleBar.setButtonClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finish();
            }
        }, 0);

        ((BaseTextView) findCachedView(ViewIds.idTabLeft)).setOnClickListener(new View.OnClickListener() {
            // Left tab is maintenance; tapping it while already selected still resets to page 1
            // and reloads.
            @Override
            public final void onClick(View it) {
                updateTabs(true);
            }
        });
        ((BaseTextView) findCachedView(ViewIds.idTabRight)).setOnClickListener(new View.OnClickListener() {
            // Right tab is estimates, reloaded the same way on every tap.
            @Override
            public final void onClick(View it) {
                updateTabs(false);
            }
        });

        // The first screen shown is maintenance page 1; the vehicle header does not depend on the
        // request and is bound right after.
        loadList(true);
        bindVehicle();
    }


    /**
     * Clears loading so a later scroll or tab tap can request again, then shows msg through
     * SnackbarHelper over the parent layout.
     */
    @Override
    public void showError(String msg) {
        loading = false;
        ConstraintLayout parentLayout = (ConstraintLayout) findCachedView(ViewIds.parent_layout);
        SnackbarHelper.showAlertLayerMessage(this, parentLayout, msg, true);
    }


    /**
     * Calls findViewById only on the first lookup of an id. A null result is stored too, but get
     * then returns null again, so a missing id is searched for on every call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View cachedView = (View) viewCache.get(id);
        if (cachedView == null) {
            cachedView = findViewById(id);
            viewCache.put(id, cachedView);
        }

        return cachedView;
    }


    /**
     * Only delegates to the superclass; no request code is handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Adapter for maintenance rows. It keeps a reference to the list it is given, so rows appended
     * through getItems appear after notifyDataSetChanged.
     */
    public static final class MaintenanceAdapter
            extends RecyclerView.Adapter<MaintenanceAdapter.MaintenanceViewHolder> {

        private final Context context;
        private OnMaintenanceClickListener listener;
        private ArrayList<MaintenanceData.Data> items;
        /**
         * Returns null only when no list is set; a position outside the list still makes
         * ArrayList.get throw.
         */
        public final MaintenanceData.Data getItem(int position) {
            return items != null ? items.get(position) : null;
        }
        public final void setItems(ArrayList<MaintenanceData.Data> items) {
            this.items = items;
        }

        public final void setOnItemClickListener(OnMaintenanceClickListener listener) {
            this.listener = listener;
        }

        public final OnMaintenanceClickListener getListener() {
            return listener;
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public void onBindViewHolder(MaintenanceViewHolder holder, int position) {
            final MaintenanceData.Data item = getItem(position);

            // Only the first row shows the top spacer. The else branch is needed because holders
            // are recycled and may have shown the first row before.
            if (position == 0) {
                holder.getTopMargin().setVisibility(View.VISIBLE);
            } else {
                holder.getTopMargin().setVisibility(View.GONE);
            }

            if (item != null) {
                BaseTextView date = holder.getDate();
                FormatUtils.FormatUtilsCompanion formatter = FormatUtils.companion;
                date.setText(formatter.reformatDate(item.getDService(), "yyyyMMdd", "yyyy.M.d"));

                BaseTextView name = holder.getName();
                name.setText(item.getAsrName());

                BaseTextView business = holder.getMile();
                // The current mileage must be an integer string, otherwise parseInt throws
                // NumberFormatException during binding.
                business.setText(formatter.formatCount(Integer.parseInt(item.getAmtCurrentMilage()), ""));

                BaseTextView price = holder.getPrice();
                price.setText(formatter.formatCount(item.getAmtTotalRevenue(), ""));

                BaseTextView content = holder.getContent();
                content.setText(item.getTLabor());
                ConstraintLayout layout = holder.getLayout();
                // A new click listener is set on every bind so a recycled row reports its current
                // item. The adapter listener is read at tap time, so one set after binding is
                // still used.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        OnMaintenanceClickListener clickListener = getListener();
                        if (clickListener != null) {
                            clickListener.onItemClick(item);
                        }
                    }
                });
            }
        }

        @Override
        public MaintenanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_maintenance_info, parent, false);
            return new MaintenanceViewHolder(view);
        }

        /**
         * Returns the live list, not a copy; showMaintenance appends to it directly.
         */
        public final ArrayList<MaintenanceData.Data> getItems() {
            return items;
        }

        /**
         * Stores the caller's list by reference; context is used only to inflate rows.
         */
        public MaintenanceAdapter(Context context, ArrayList<MaintenanceData.Data> items) {

            super();
            this.context = context;
            this.items = items;
        }

        public interface OnMaintenanceClickListener {
            void onItemClick(MaintenanceData.Data data);
        }

        /**
         * Holds the row's views, found once when the row is inflated, so binding does not repeat
         * findViewById.
         */
        public static final class MaintenanceViewHolder extends RecyclerView.ViewHolder {
            private final ConstraintLayout layout;
            private final BaseTextView date;
            private final BaseTextView mile;
            private final BaseTextView content;
            private final BaseTextView name;
            private final BaseTextView price;
            private final View topMargin;

            public final ConstraintLayout getLayout() {
                return this.layout;
            }

            public final BaseTextView getDate() {
                return this.date;
            }

            public final BaseTextView getMile() {
                return this.mile;
            }

            public final BaseTextView getContent() {
                return this.content;
            }

            public final BaseTextView getName() {
                return this.name;
            }

            public final BaseTextView getPrice() {
                return this.price;
            }

            public final View getTopMargin() {
                return this.topMargin;
            }

            public MaintenanceViewHolder(View itemView) {

                super(itemView);
                ConstraintLayout layout = itemView.findViewById(ViewIds.itemRootLayout);
                this.topMargin = itemView.findViewById(ViewIds.itemTopMargin);

                ConstraintLayout layout2 = itemView.findViewById(ViewIds.itemLayout);
                this.layout = layout2;
                BaseTextView date = itemView.findViewById(ViewIds.textDate);
                this.date = date;
                BaseTextView mile = itemView.findViewById(ViewIds.textMile);
                this.mile = mile;
                BaseTextView content = itemView.findViewById(ViewIds.textContent);
                this.content = content;
                BaseTextView name2 = itemView.findViewById(ViewIds.textName);
                this.name = name2;
                BaseTextView price2 = itemView.findViewById(ViewIds.textPrice);
                this.price = price2;
            }
        }
    }

    /**
     * Adapter for the estimate list, with the same list-reference, spacer and click rules as
     * MaintenanceAdapter; rows are inflated from item_estimate_list.
     */
    public static final class EstimateAdapter extends RecyclerView.Adapter<EstimateAdapter.EstimateViewHolder> {

        private final Context context;
        private OnEstimateClickListener listener;
        private ArrayList<EstimateListData.Data> items;

        public interface OnEstimateClickListener {
            void onEstimateClick(EstimateListData.Data data);
        }


        public final void setItems(ArrayList<EstimateListData.Data> items) {
            this.items = items;
        }

        public final void setOnEstimateClickListener(OnEstimateClickListener listener) {
            this.listener = listener;
        }


        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }
        public final EstimateListData.Data getItem(int position) {
            return items != null
                    ? items.get(position) : null;
        }
        public final OnEstimateClickListener getListener() {
            return listener;
        }

        @Override
        public void onBindViewHolder(EstimateViewHolder holder, int position) {
            final EstimateListData.Data item = getItem(position);
            if (position == 0) {
                holder.getTopMargin().setVisibility(View.VISIBLE);
            } else {
                holder.getTopMargin().setVisibility(View.GONE);
            }

            if (item != null) {
                FormatUtils.FormatUtilsCompanion formatter = FormatUtils.companion;
                // Both labels come from one yyyyMMddHHmmss timestamp: the date label shows
                // yyyy.M.d without leading zeros, and the time label shows 24-hour HH:mm.
                holder.getDate().setText(formatter.reformatDate(item.getEstiDate(), "yyyyMMddHHmmss", "yyyy.M.d"));
                holder.getTime().setText(formatter.reformatDate(item.getEstiDate(), "yyyyMMddHHmmss", "HH:mm"));
                holder.getShopName().setText(item.getShopNm());
                // The total amount must be an integer string, or parseInt throws
                // NumberFormatException while binding.
                holder.getAmount().setText(formatter.formatCount(Integer.parseInt(item.getAmtTotal()), ""));
                holder.getRepairType().setText(Intrinsics.areEqual(item.getRepairType(), "") ? "" : "");
                ConstraintLayout layout = holder.getLayout();
                // As in MaintenanceAdapter, the listener is looked up at tap time and the captured
                // item is the one bound last.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        OnEstimateClickListener clickListener = getListener();
                        if (clickListener != null) {
                            clickListener.onEstimateClick(item);
                        }
                    }
                });
            }
        }

        @Override
        public EstimateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_estimate_list, parent, false);
            return new EstimateViewHolder(view);
        }

        /**
         * Keeps the caller's list by reference; showEstimates later swaps it through setItems.
         */
        public EstimateAdapter(Context context, ArrayList<EstimateListData.Data> items) {

            super();
            this.context = context;
            this.items = items;
        }

        public static final class EstimateViewHolder extends RecyclerView.ViewHolder {
            private final ConstraintLayout layout;
            private final BaseTextView date;
            private final BaseTextView amount;
            private final BaseTextView repairType;
            private final BaseTextView shopName;
            private final BaseTextView time;
            private final View topMargin;

            public final ConstraintLayout getLayout() {
                return layout;
            }

            public final BaseTextView getDate() {
                return this.date;
            }


            public final BaseTextView getAmount() {
                return this.amount;
            }


            public final BaseTextView getRepairType() {
                return this.repairType;
            }


            public final BaseTextView getShopName() {
                return this.shopName;
            }


            public final BaseTextView getTime() {
                return this.time;
            }


            public final View getTopMargin() {
                return this.topMargin;
            }


            /**
             * Each text view is required: if its id is missing, Intrinsics.throwNpe throws a
             * NullPointerException when the holder is created, while layout and topMargin are
             * stored even when null.
             */
            public EstimateViewHolder(View itemView) {
                super(itemView);
                ConstraintLayout layout2 = itemView.findViewById(ViewIds.itemRootLayout);
                this.topMargin = itemView.findViewById(ViewIds.itemTopMargin);
                this.layout = itemView.findViewById(ViewIds.itemLayout);
                BaseTextView date = itemView.findViewById(ViewIds.textDate);
                if (date == null) {
                    Intrinsics.throwNpe();
                }
                this.date = date;
                BaseTextView time = itemView.findViewById(ViewIds.textTime);
                if (time == null) {
                    Intrinsics.throwNpe();
                }
                this.time = time;
                BaseTextView repairType = itemView.findViewById(ViewIds.textRepairType);
                if (repairType == null) {
                    Intrinsics.throwNpe();
                }
                this.repairType = repairType;
                BaseTextView shopName = itemView.findViewById(ViewIds.textShopName);
                if (shopName == null) {
                    Intrinsics.throwNpe();
                }
                this.shopName = shopName;
                BaseTextView amount = itemView.findViewById(ViewIds.textAmount);
                if (amount == null) {
                    Intrinsics.throwNpe();
                }
                this.amount = amount;
            }

        }

    }


}
