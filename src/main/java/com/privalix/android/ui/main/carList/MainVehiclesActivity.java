/*
 * Runs a vehicle picker panel that slides down from the top. On start it slides the list in and
 * has a CarListPresenter load vehicles. The CarListView callbacks showVehiclesLoading,
 * showVehicles and hideVehiclesLoading then fill a VehicleListAdapter. Confirm dialogs send
 * cancel, delete and unpair requests to the presenter. The view callbacks onCancelVehicleSuccess,
 * onVehicleDeleted and onVehicleUnpaired feed requestVehicleAction with codes 7001, 7002 and 7003,
 * and a result from request 3001 enters with 7004. Each of the three exit paths slides the panel
 * up over 250 ms, waits the same 250 ms, then sets RESULT_OK, finishes and skips the window
 * animation.
 */
package com.privalix.android.ui.main.carList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.functions.Function0;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.privalix.android.ViewIds;
import com.privalix.android.base.BaseActivity;
import com.privalix.android.base.connect.VehicleListAdapter;
import com.privalix.android.common.views.BaseTextView;
import com.privalix.android.ui.helpers.SessionManager;
import com.privalix.android.ui.helpers.SnackbarHelper;
import com.privalix.android.data.VehiclesData;
import com.privalix.android.prefs.Analytics;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.dialogs.ConfirmDialog;
import com.privalix.android.ui.utils.BannerNavigator;
import com.privalix.android.ui.utils.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class MainVehiclesActivity extends BaseActivity implements CarListView {

    /**
     * Starts empty and is the list handed to the adapter in initViews; later lists reach the
     * adapter through setVehicleList, not through this field.
     */
    private ArrayList<VehiclesData.Data> vehicleList = new ArrayList<>();

    /**
     * Assigned to the activity itself in initViews; the checks that read it raise an
     * uninitialized-property error named "mContext" only if that assignment has not run yet.
     */
    public Context appContext;
    private VehicleListAdapter vehicleAdapter;
    /**
     * Replaced every time createPresenter runs, which is on every getPresenter call;
     * requestVehicleAction reads this field directly and does nothing if it is still null.
     */
    private CarListPresenter presenter;

    /**
     * Raw map from boxed view id to View, created on first use by findViewByIdCached.
     */
    private HashMap viewCache;

    /**
     * Static bridges like this one let the anonymous listeners and runnables below reach private
     * members of the activity.
     */
    public static final void setCarListVisibility(MainVehiclesActivity activity, int vis) {
        activity.applyCarListVisibility(vis);
    }

    public static final VehicleListAdapter getVehicleAdapter(MainVehiclesActivity activity) {

        return activity.vehicleAdapter;
    }

    /**
     * Not a plain getter: it calls createPresenter, so each call builds a new CarListPresenter and
     * stores it in presenter before returning it.
     */
    public static final CarListPresenter getPresenter(MainVehiclesActivity activity) {

        return activity.createPresenter();
    }

    private final void applyCarListVisibility(int visibility) {
        // Slide from the top (Gravity.TOP)
        Transition transition = new Slide(Gravity.TOP);
        transition.setDuration(250L);
        transition.setInterpolator(new LinearInterpolator());
        // beginDelayedTransition must run before the visibility change below so the framework
        // captures the start state and animates the change; the 250 ms duration matches the
        // postDelayed waits used before finishing.
        TransitionManager.beginDelayedTransition((LinearLayout)this.findViewByIdCached(ViewIds.idLayoutTransitionRoot), transition);
        LinearLayout carList = (LinearLayout)this.findViewByIdCached(ViewIds.idLayoutCarList);
        Intrinsics.checkExpressionValueIsNotNull(carList, "idLayoutCarList");
        carList.setVisibility(visibility);
    }

    private final CarListPresenter createPresenter() {
        Application application = this.getApplication();
        Intrinsics.checkExpressionValueIsNotNull(application, "application");
        return this.presenter = new CarListPresenter(this, application);
    }

    /**
     * Re-runs the selection step with the adapter's current list; a null adapter ends in a
     * NullPointerException from throwNpe instead of being skipped.
     */
    private final void handleVehicleResult(VehiclesData.Data data, int resultType) {
        VehicleListAdapter adapter = this.vehicleAdapter;
        ArrayList<VehiclesData.Data> vehicleList;
        if (adapter != null) {
            vehicleList = adapter.getVehicleList();
        }
        else {
            vehicleList = null;
        }

        if (vehicleList == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            this.showVehicleSelection(vehicleList, data, resultType);
        }
    }

    /**
     * With exactly one vehicle in the adapter it finishes at once with no selection; otherwise it
     * passes the vehicle at the adapter's selected position and the code to the presenter.
     * Example: two vehicles, selected position 1, code 7002 gives refreshVehicleSelection(7002,
     * second vehicle).
     */
    private final void requestVehicleAction(int resultType) {
        VehicleListAdapter adapter = this.vehicleAdapter;
        boolean singleVehicle = adapter != null && adapter.getItemCount() == 1;
        Ref.ObjectRef selectedRef = new Ref.ObjectRef();
        if (singleVehicle) {
            // A null selection means finishWithSelection persists nothing and the returned intent
            // carries no vehicle and no result-type code.
            this.finishWithSelection((VehiclesData.Data)null);
            return;
        }

        adapter = this.vehicleAdapter;
        if (adapter != null) {
            VehiclesData.Data selected = (VehiclesData.Data)(selectedRef.element = adapter.getVehicleList().get(adapter.getSelectedPosition()));
            CarListPresenter carListPresenter = this.presenter;
            if (carListPresenter != null) {
                carListPresenter.refreshVehicleSelection(resultType, selected);
            }
        }
    }

    @Override
    public void onVehicleUnpaired(String regNo, String vin) {
        Intrinsics.checkParameterIsNotNull(regNo, "regNo");
        Intrinsics.checkParameterIsNotNull(vin, "vin");
        // Resets the stored value through setSrpSalt before asking for the 7003 selection refresh.
        SessionManager.getAppPref(this).setSrpSalt("");
        this.requestVehicleAction(7003);
    }

    @Override
    public void showError(String message) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        // Shows the message as a snackbar anchored in the root frame, the same way showCancelError
        // does.
        FrameLayout rootLayout = (FrameLayout)this.findViewByIdCached(ViewIds.idLayoutRoot);
        Intrinsics.checkExpressionValueIsNotNull(rootLayout, "idLayoutRoot");
        SnackbarHelper.showAlertLayerMessage(this, rootLayout, message, true);
    }

    /**
     * Wires every click handler, sets the one-time notice from preferences, and posts the slide-in
     * and the first load. It then builds the adapter with the session vehicle's VIN.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        Analytics.logEvent("selectVeh/loading", "VehicleList");
        // Must be set before the context checks further down read it.
        this.appContext = this;
        ((BaseTextView)this.findViewByIdCached(ViewIds.idTopBarCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Leaves selection mode: hides the cancel action, restores the add button, clears
                // the selection with -1 and redraws all rows, undoing showCancelBar.
                BaseTextView cancelView = (BaseTextView)findViewByIdCached(ViewIds.idTopBarCancel);
                Intrinsics.checkExpressionValueIsNotNull(cancelView, "idTopBarCancel");
                cancelView.setVisibility(View.GONE);
                ConstraintLayout addButton = (ConstraintLayout)findViewByIdCached(ViewIds.idLayoutBtnAdd);
                Intrinsics.checkExpressionValueIsNotNull(addButton, "idLayoutBtnAdd");
                addButton.setVisibility(View.VISIBLE);
                // Each adapter lookup goes through the static accessor and throws if the adapter
                // is null; the adapter is created at the end of initViews, before a click can be
                // delivered.
                VehicleListAdapter adapter = MainVehiclesActivity.getVehicleAdapter(MainVehiclesActivity.this);
                if (adapter == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    adapter.setSelectionMode(false);
                    adapter = MainVehiclesActivity.getVehicleAdapter(MainVehiclesActivity.this);
                    if (adapter == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    } else {
                        adapter.setSelectedPosition(-1);
                        RecyclerView.Adapter recyclerAdapter = MainVehiclesActivity.getVehicleAdapter(MainVehiclesActivity.this);
                        if (recyclerAdapter == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        } else {
                            recyclerAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        ((ConstraintLayout)this.findViewByIdCached(ViewIds.idLayoutBtnAdd)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                BannerNavigator.companion.open(MainVehiclesActivity.this);
            }
        });
        ((ImageView)this.findViewByIdCached(ViewIds.idImageClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Slides the list out first and finishes only after the 250 ms transition,
                // returning code 7000 with no vehicle.
                setCarListVisibility(MainVehiclesActivity.this, View.INVISIBLE);
                ((LinearLayout)findViewByIdCached(ViewIds.idLayoutCarList)).postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        Intent iReturn = new Intent();
                        iReturn.putExtra("vehiclesResultType", 7000);
                        setResult(RESULT_OK, iReturn);
                        finish();
                        // Passing 0 and 0 turns off the default activity exit animation, since the
                        // slide has already hidden the panel.
                        overridePendingTransition(0, 0);
                    }
                }, 250L);
            }
        });
        // A tap outside the panel behaves exactly like the close icon because it fires that icon's
        // click listener.
        this.findViewByIdCached(ViewIds.idViewOutside).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ((ImageView)findViewByIdCached(ViewIds.idImageClose)).performClick();
            }
        });
        ((ImageView)this.findViewByIdCached(ViewIds.idImageOnceNotiClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ConstraintLayout onceNoti = (ConstraintLayout)findViewByIdCached(ViewIds.idLayoutOnceNoti);
                Intrinsics.checkExpressionValueIsNotNull(onceNoti, "idLayoutOnceNoti");
                onceNoti.setVisibility(View.GONE);
                // Saving true keeps the notice hidden in later runs of initViews and showVehicles.
                SessionManager.getAppPref(MainVehiclesActivity.this).setVehiclesNotiNoShow(true);
            }
        });
        ConstraintLayout onceNoti;
        int visibility;

        // The notice shows unless its close button was used before and stored the flag.
        if (SessionManager.getAppPref(this).isVehiclesNotiNoShow()) {
            onceNoti = (ConstraintLayout)this.findViewByIdCached(ViewIds.idLayoutOnceNoti);
            Intrinsics.checkExpressionValueIsNotNull(onceNoti, "idLayoutOnceNoti");
            visibility = View.GONE;
        } else {
            onceNoti = (ConstraintLayout)this.findViewByIdCached(ViewIds.idLayoutOnceNoti);
            Intrinsics.checkExpressionValueIsNotNull(onceNoti, "idLayoutOnceNoti");
            visibility = View.VISIBLE;
        }

        onceNoti.setVisibility(visibility);
        ((LinearLayout)this.findViewByIdCached(ViewIds.idLayoutCarList)).post(new Runnable() {
            @Override
            public final void run() {
                // Posted, so it runs on a later main-thread pass after initViews returns; it
                // slides the list in, then starts loading through a newly created presenter.
                setCarListVisibility(MainVehiclesActivity.this, View.VISIBLE);
                CarListPresenter carListPresenter = MainVehiclesActivity.getPresenter(MainVehiclesActivity.this);
                if (carListPresenter != null) {
                    carListPresenter.loadVehicles();
                }

            }
        });
        // Guard in the style of a Kotlin late-init property; appContext was just assigned, so the
        // throw is not reached on this path.
        Context context = this.appContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }
        ArrayList<VehiclesData.Data> vehicles = this.vehicleList;
        VehiclesData.Data data = SessionManager.getAppPref(this).getVehiclesData();
        String selectedVin = data != null ? data.getVin() : null;

        // The adapter gets the still-empty vehicleList and the VIN of the vehicle saved in session
        // preferences, or null when none is saved.
        this.vehicleAdapter = new VehicleListAdapter(context, vehicles, selectedVin);
        RecyclerView recyclerView = (RecyclerView)this.findViewByIdCached(ViewIds.idRecyclerViewVehicle);
        // Tells RecyclerView that adapter changes do not alter its own size, so it need not
        // re-measure itself when items change.
        recyclerView.setHasFixedSize(true);
        context = this.appContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(this.vehicleAdapter);
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.activity_main_car_vehicle;
    }

    /**
     * Creates the map on first use, then returns the cached view or looks it up and stores it. A
     * null lookup is stored too, but since get then yields null it is retried on the next call.
     * Example: the first call for idLayoutCarList hits findViewById, and later calls return that
     * same object.
     */
    public View findViewByIdCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onCancelVehicleSuccess() {
        // A successful cancel is reported with code 7001 through the same selection path as delete
        // and unpair.
        this.requestVehicleAction(7001);
    }

    /**
     * Shows a confirm dialog with a fixed message. Its Function0 callback, when invoked, calls
     * cancelVehicle for the VIN on a new presenter and logs the analytics event.
     */
    public final void confirmCancelApproval(String vin) {
        Intrinsics.checkParameterIsNotNull(vin, "vin");
        String label = this.getString(R.string.label_main_car_cancel);
        Intrinsics.checkExpressionValueIsNotNull(label, "getString(R.string.label_main_car_cancel)");
        String msg = label;

        class CancelApprovalActionclass extends Lambda<Unit> implements Function0<Unit> {
            CancelApprovalActionclass() {
                super(0);
            }

            @Override
            public Unit invoke() {
                // invoke runs the action and returns Unit.INSTANCE, as a Kotlin Function0 must.
                this.execute();
                return Unit.INSTANCE;
            }

            private final void execute() {
                CarListPresenter carListPresenter = MainVehiclesActivity.getPresenter(MainVehiclesActivity.this);
                if (carListPresenter != null) {
                    carListPresenter.cancelVehicle(vin);
                }

                Analytics.logEvent("selectVeh/vehList/cancelApproval", "VehicleList");
            }
        }

        new ConfirmDialog(this, msg, new CancelApprovalActionclass());
    }

    @Override
    public void showVehiclesLoading() {
        // Shows the panel with the shimmer placeholder running and hides the list until
        // hideVehiclesLoading or showVehicles swaps them back.
        LinearLayout carList = (LinearLayout)this.findViewByIdCached(ViewIds.idLayoutCarList);
        Intrinsics.checkExpressionValueIsNotNull(carList, "idLayoutCarList");
        carList.setVisibility(View.VISIBLE);
        ((ShimmerFrameLayout)this.findViewByIdCached(ViewIds.idFrameShimmer)).startShimmer();
        ShimmerFrameLayout shimmer = (ShimmerFrameLayout)this.findViewByIdCached(ViewIds.idFrameShimmer);
        Intrinsics.checkExpressionValueIsNotNull(shimmer, "idFrameShimmer");
        shimmer.setVisibility(View.VISIBLE);
        RecyclerView recyclerView = (RecyclerView)this.findViewByIdCached(ViewIds.idRecyclerViewVehicle);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "idRecyclerViewVehicle");
        recyclerView.setVisibility(View.GONE);
    }

    public final void confirmDeleteVehicle(String regNo, String vin, String vehMdlDesc, String vehAffCode) {
        Intrinsics.checkParameterIsNotNull(regNo, "regNo");
        Intrinsics.checkParameterIsNotNull(vin, "vin");
        // regNo is formatted into the message, and the callback sends regNo and vin to
        // deleteVehicle.
        String msg = this.getString(R.string.label_main_car_delete, new Object[]{regNo});
        Intrinsics.checkExpressionValueIsNotNull(msg, "msg");

        class DeleteVehicleActionclass extends Lambda<Unit> implements Function0<Unit> {
            DeleteVehicleActionclass() {
                super(0);
            }

            @Override
            public Unit invoke() {
                this.execute();
                return Unit.INSTANCE;
            }

            private final void execute() {
                CarListPresenter carListPresenter = MainVehiclesActivity.getPresenter(MainVehiclesActivity.this);
                if (carListPresenter != null) {
                    carListPresenter.deleteVehicle(regNo, vin);
                }

                Analytics.logEvent("selectVeh/vehList/delete", "VehicleList");
            }
        }
        new ConfirmDialog(this, msg, new DeleteVehicleActionclass());
    }

    /**
     * Enters the cancel-bar state: shows the top-bar cancel action and hides the add button; the
     * cancel click listener reverses both.
     */
    public final void showCancelBar() {
        BaseTextView cancelView = (BaseTextView)this.findViewByIdCached(ViewIds.idTopBarCancel);
        Intrinsics.checkExpressionValueIsNotNull(cancelView, "idTopBarCancel");
        cancelView.setVisibility(View.VISIBLE);
        ConstraintLayout addButton = (ConstraintLayout)this.findViewByIdCached(ViewIds.idLayoutBtnAdd);
        Intrinsics.checkExpressionValueIsNotNull(addButton, "idLayoutBtnAdd");
        addButton.setVisibility(View.GONE);
    }

    @Override
    public void hideVehiclesLoading() {

        ((ShimmerFrameLayout)this.findViewByIdCached(ViewIds.idFrameShimmer)).stopShimmer();
        ShimmerFrameLayout shimmer = (ShimmerFrameLayout)this.findViewByIdCached(ViewIds.idFrameShimmer);
        Intrinsics.checkExpressionValueIsNotNull(shimmer, "idFrameShimmer");
        shimmer.setVisibility(View.GONE);
        RecyclerView recyclerView = (RecyclerView)this.findViewByIdCached(ViewIds.idRecyclerViewVehicle);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "idRecyclerViewVehicle");
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Saves a non-null selection at once through ViewUtils, then slides out. After 250 ms it also
     * writes the selection to session preferences and returns it as "vehiclesSelectedData". A null
     * selection returns RESULT_OK with an empty intent.
     */
    public void finishWithSelection(final VehiclesData.Data selected) {
        if (selected != null) {
            ViewUtils.Companion.saveVehicleData(this, selected);
        }

        this.applyCarListVisibility(View.INVISIBLE);
        ((LinearLayout)this.findViewByIdCached(ViewIds.idLayoutCarList)).postDelayed(new Runnable() {
            @Override
            public final void run() {
                Intent iReturn = new Intent();
                VehiclesData.Data data = selected;
                if (data != null) {
                    SessionManager.getAppPref(MainVehiclesActivity.this).setVehiclesData(data);
                    iReturn.putExtra("vehiclesSelectedData", (Serializable)data);
                }

                setResult(RESULT_OK, iReturn);
                finish();
                overridePendingTransition(0, 0);
            }
        }, 250L);
    }

    public final void confirmUnpairVehicle(String regNo, String vin) {
        Intrinsics.checkParameterIsNotNull(regNo, "regNo");
        Intrinsics.checkParameterIsNotNull(vin, "vin");
        // The callback runs unpairVehicle, and on success onVehicleUnpaired turns this into result
        // code 7003.
        String msg = this.getString(R.string.label_main_car_unpairing, new Object[]{regNo});
        Intrinsics.checkExpressionValueIsNotNull(msg, "getString(R.string.label\u2026ain_car_unpairing, regNo)");

        class UnpairVehicleActionclass extends Lambda<Unit> implements Function0<Unit> {
            UnpairVehicleActionclass() {
                super(0);
            }

            @Override
            public Unit invoke() {
                this.execute();
                return Unit.INSTANCE;
            }

            private final void execute() {
                CarListPresenter carListPresenter = MainVehiclesActivity.getPresenter(MainVehiclesActivity.this);
                if (carListPresenter != null) {
                    carListPresenter.unpairVehicle(regNo, vin);
                }

                Analytics.logEvent("selectVeh/vehList/unpairing", "VehicleList");
            }
        }

        new ConfirmDialog(this, msg, new UnpairVehicleActionclass());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the panel stays open with its current list.
        if (resultCode == RESULT_CANCELED) {
            return;
        } else {
            Serializable vehicleData;
            // Only request code 3001 with a non-null "vehiclesData" extra is handled, as result
            // type 7004; the assignment in the condition runs only after the first two checks
            // pass.
            if (requestCode == 3001 && data != null && (vehicleData = data.getExtras().getSerializable("vehiclesData")) != null) {
                this.handleVehicleResult((VehiclesData.Data)vehicleData, 7004);
            }
        }
    }

    /**
     * Shows the cancel bar, slides the panel out and loads the given list into the adapter. After
     * 250 ms it picks the vehicle to return and always adds resultType before finishing.
     */
    @Override
    public void showVehicleSelection(final ArrayList<VehiclesData.Data> vehicleList, final VehiclesData.Data selected, final int resultType) {
        Intrinsics.checkParameterIsNotNull(vehicleList, "vehicleList");
        this.showCancelBar();
        this.applyCarListVisibility(View.INVISIBLE);
        VehicleListAdapter adapter = this.vehicleAdapter;
        if (adapter != null) {
            adapter.setVehicleList(vehicleList);
        }

        RecyclerView.Adapter recyclerAdapter = this.vehicleAdapter;
        if (recyclerAdapter != null) {
            recyclerAdapter.notifyDataSetChanged();
        }

        ((LinearLayout)this.findViewByIdCached(ViewIds.idLayoutCarList)).postDelayed(new Runnable() {
            @Override
            public final void run() {
                Intent iReturn = new Intent();
                VehiclesData.Data data = selected;
                if (data != null) {
                    // The vehicle that triggered the refresh always goes out as
                    // "vehiclesResultData", apart from the chosen "vehiclesSelectedData".
                    iReturn.putExtra("vehiclesResultData", (Serializable)data);
                    // Find the entry matching the vehicle currently selected in the session
                    Iterator<VehiclesData.Data> iterator = vehicleList.iterator();
                    VehiclesData.Data uiPinned = null;

                    // The session vehicle is read again on each pass; with no session vehicle the
                    // comparison is against null, so only an entry with a null VIN can match.
                    while (iterator.hasNext()) {
                        VehiclesData.Data uiPinnedVehicle = iterator.next();
                        String vin = uiPinnedVehicle.getVin();
                        VehiclesData.Data sessionVehicle = SessionManager.getAppPref(MainVehiclesActivity.this).getVehiclesData();
                        if (Intrinsics.areEqual(vin, sessionVehicle != null ? sessionVehicle.getVin() : null)) {
                            uiPinned = uiPinnedVehicle;
                            break;
                        }
                    }

                    // areEqual counts two nulls as equal, so this branch is also taken when
                    // nothing matched and the selected VIN is null. Example: list A(V1), B(V2),
                    // session V1, selected A with 7002 returns the first list entry; selected B
                    // with 7003 fails the VIN test, is not 7004, and returns A.
                    if (Intrinsics.areEqual(data.getVin(), (uiPinned != null) ? uiPinned.getVin() : null)) {
                        // Code 7002 returns the adapter's first entry and saves it through
                        // ViewUtils; this needs a non-empty list, since get(0) throws otherwise.
                        if (resultType == 7002) {
                            VehicleListAdapter listAdapter = MainVehiclesActivity.getVehicleAdapter(MainVehiclesActivity.this);
                            ArrayList<VehiclesData.Data> list = null;
                            if (listAdapter != null) {
                                list = listAdapter.getVehicleList();
                            }

                            VehiclesData.Data firstVehicle = null;
                            if (list != null) {
                                firstVehicle = list.get(0);
                            }

                            iReturn.putExtra("vehiclesSelectedData", (Serializable)firstVehicle);
                            ViewUtils.ViewUtilsCompanion viewUtils = ViewUtils.Companion;
                            MainVehiclesActivity activity = MainVehiclesActivity.this;
                            listAdapter = MainVehiclesActivity.getVehicleAdapter(activity);
                            list = null;
                            if (listAdapter != null) {
                                list = listAdapter.getVehicleList();
                            }

                            firstVehicle = null;
                            if (list != null) {
                                firstVehicle = list.get(0);
                            }

                            viewUtils.saveVehicleData(activity, firstVehicle);
                        } else {
                            iReturn.putExtra("vehiclesSelectedData", (Serializable)uiPinned);
                            ViewUtils.Companion.saveVehicleData(MainVehiclesActivity.this, uiPinned);
                        }
                    } else if (resultType == 7004) {
                        iReturn.putExtra("vehiclesSelectedData", (Serializable)data);
                        ViewUtils.Companion.saveVehicleData(MainVehiclesActivity.this, data);
                    } else {
                        // Other codes keep the entry matching the session vehicle, which is null
                        // when no entry matched.
                        iReturn.putExtra("vehiclesSelectedData", (Serializable)uiPinned);
                        ViewUtils.Companion.saveVehicleData(MainVehiclesActivity.this, uiPinned);
                    }
                }

                // Added on every path through this runnable, including when selected is null.
                iReturn.putExtra("vehiclesResultType", resultType);
                setResult(RESULT_OK, iReturn);
                finish();
                overridePendingTransition(0, 0);
            }
        }, 250L);
    }

    @Override
    public void onVehicleDeleted() {
        // A successful delete is reported with code 7002, which returns the first remaining
        // vehicle when the deleted one was the session vehicle.
        this.requestVehicleAction(7002);
    }

    @Override
    public void showCancelError(String msg) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        FrameLayout rootLayout = (FrameLayout)this.findViewByIdCached(ViewIds.idLayoutRoot);
        Intrinsics.checkExpressionValueIsNotNull(rootLayout, "idLayoutRoot");
        SnackbarHelper.showAlertLayerMessage(this, rootLayout, msg, true);
    }

    /**
     * Loads the list into the adapter right away. After 200 ms it shows the add button and the
     * list and stops the shimmer. If the notice was never closed, it appears 500 ms later, about
     * 700 ms after the call. The analytics event is logged at once.
     */
    @Override
    public void showVehicles(VehiclesData vehicleData) {
        Intrinsics.checkParameterIsNotNull(vehicleData, "vehicleData");
        VehicleListAdapter adapter = this.vehicleAdapter;
        if (adapter != null) {
            adapter.setVehicleList(vehicleData.getData());
            adapter.notifyDataSetChanged();
        }

        ((LinearLayout)this.findViewByIdCached(ViewIds.idLayoutCarList)).postDelayed(new Runnable() {
            @Override
            public final void run() {
                ConstraintLayout addButton = (ConstraintLayout)findViewByIdCached(ViewIds.idLayoutBtnAdd);
                Intrinsics.checkExpressionValueIsNotNull(addButton, "idLayoutBtnAdd");
                addButton.setVisibility(View.VISIBLE);
                LinearLayout carList = (LinearLayout)findViewByIdCached(ViewIds.idLayoutCarList);
                Intrinsics.checkExpressionValueIsNotNull(carList, "idLayoutCarList");
                carList.setVisibility(View.VISIBLE);
                ((ShimmerFrameLayout)findViewByIdCached(ViewIds.idFrameShimmer)).stopShimmer();
                ShimmerFrameLayout shimmer = (ShimmerFrameLayout)findViewByIdCached(ViewIds.idFrameShimmer);
                Intrinsics.checkExpressionValueIsNotNull(shimmer, "idFrameShimmer");
                shimmer.setVisibility(View.GONE);
                RecyclerView recyclerView = (RecyclerView)findViewByIdCached(ViewIds.idRecyclerViewVehicle);
                Intrinsics.checkExpressionValueIsNotNull(recyclerView, "idRecyclerViewVehicle");
                recyclerView.setVisibility(View.VISIBLE);
                if (!SessionManager.getAppPref(MainVehiclesActivity.this).isVehiclesNotiNoShow()) {
                    ConstraintLayout onceNoti = (ConstraintLayout)findViewByIdCached(ViewIds.idLayoutOnceNoti);
                    Runnable showOnceNoti = new Runnable() {
                        @Override
                        public final void run() {
                            ConstraintLayout onceNotiLayout = (ConstraintLayout)findViewByIdCached(ViewIds.idLayoutOnceNoti);
                            Intrinsics.checkExpressionValueIsNotNull(onceNotiLayout, "idLayoutOnceNoti");
                            onceNotiLayout.setVisibility(View.VISIBLE);
                            // Stores false, so the flag stays unset and the notice keeps appearing
                            // on each load until its own close button stores true.
                            SessionManager.getAppPref(MainVehiclesActivity.this).setVehiclesNotiNoShow(false);
                        }
                    };
                    long delay = 500L;
                    onceNoti.postDelayed(showOnceNoti, delay);
                }

            }
        }, 200L);
        Analytics.logEvent("selectVeh/vehList/list", "VehicleList");
    }
}
