/*
 * Hosts a multi-step maintenance reservation flow in one fragment container, with a title bar and
 * a step indicator made of four images and three lines. The current step is kept in step. Both
 * onAgreementSent and onStepResult set it, redraw the indicator through updateStepIndicator and
 * may swap the fragment shown. Public getters and setters expose mReserveParam and reserveState
 * for other code to read and fill. Agreement submission goes through a SendAgreementPresenter
 * created in initViews. While step is not 0, leaving by back press or by the title-bar button
 * first goes through a ConfirmDialog.
 */
package com.privalix.android.ui.maintenance;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.privalix.android.ViewIds;
import com.privalix.android.base.BaseActivity;
import com.privalix.android.common.views.TopTitleBar;
import com.privalix.android.logging.Logger;
import com.privalix.android.ui.helpers.SessionManager;
import com.privalix.android.ui.helpers.SnackbarHelper;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.dialogs.ConfirmDialog;

import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MaintenanceActivity extends BaseActivity implements MaintenanceView {

    /**
     * Created in initViews. submitAgreements calls it directly, so it must not run before
     * initViews.
     */
    private SendAgreementPresenter mMainPresenter;

    /**
     * Current step of the flow, set by onAgreementSent and onStepResult. At 0 the activity closes
     * without asking for confirmation.
     */
    private int step = 0;

    /**
     * Plain stored value with no logic of its own here; only setReserveState changes it.
     */
    private int reserveState = 0;

    /**
     * Reservation parameters collected across the steps.
     */
    private HashMap<String, String> mReserveParam = new HashMap<>();

    /**
     * Created on first use by findViewCached and filled with views keyed by id.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Static accessor that lets the title-bar click listener read the private step field.
     */
    public static final int getStep(MaintenanceActivity activity) {
        return activity.step;
    }

    /**
     * Sets the title text, bar style and button listener. The listener finishes the activity at
     * once at step 0; otherwise it builds a ConfirmDialog whose action finishes the activity.
     */
    private final void initTitleBar() {
        int ids = ViewIds.topTitleBar;
        ((TopTitleBar) this.findViewCached(ids)).setTitle(this.getString(R.string.label_category_maintenance).toString());
        ((TopTitleBar) this.findViewCached(ids)).setTopBarStyle(1);
        ((TopTitleBar) this.findViewCached(ids)).setButtonClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (MaintenanceActivity.getStep(MaintenanceActivity.this) == 0) {
                    MaintenanceActivity.this.finish();
                } else {
                    Activity activity = MaintenanceActivity.this;
                    String message = activity.getString(R.string.label_dialog_cancel_reserve);

                    // Local Function0 handed to ConfirmDialog as its action. It finishes the
                    // activity and returns Unit.INSTANCE, because a Kotlin function type needs a
                    // return value.
                    class CancelReserveDialogAction implements Function0<Unit> {
                        @Override
                        public Unit invoke() {
                            MaintenanceActivity.this.finish();
                            return Unit.INSTANCE;
                        }
                    }
                    CancelReserveDialogAction action = new CancelReserveDialogAction();
                    new ConfirmDialog(activity, message, action);
                }
            }
        }, 0);
    }

    /**
     * Redraws the four step images and three connecting lines for a stage. Stages 1, 2–3, 4 and 5
     * each set a fixed pattern of image resource ids and line colours, then fall through to make
     * the indicator visible. Stages 6 and 7 hide it and return. Any other value, including 0,
     * changes nothing.
     */
    private final void updateStepIndicator(int stage) {
        switch(stage) {
            // Stage 1: images 01 to 03 share one resource id, image 04 gets another, and all three
            // lines use the efdf00 colour.
            case 1:
                ((ImageView) this.findViewCached(ViewIds.idStepImage01)).setImageResource(2131231267);
                this.findViewCached(ViewIds.idStepLine01).setBackgroundColor(ContextCompat.getColor(this.getApplicationContext(), R.color.color_efdf00));
                ((ImageView) this.findViewCached(ViewIds.idStepImage02)).setImageResource(2131231267);
                this.findViewCached(ViewIds.idStepLine02).setBackgroundColor(ContextCompat.getColor(this.getApplicationContext(), R.color.color_efdf00));
                ((ImageView) this.findViewCached(ViewIds.idStepImage03)).setImageResource(2131231267);
                this.findViewCached(ViewIds.idStepLine03).setBackgroundColor(ContextCompat.getColor(this.getApplicationContext(), R.color.color_efdf00));
                ((ImageView) this.findViewCached(ViewIds.idStepImage04)).setImageResource(2131231269);
                break;
            case 2:
            case 3:
                ((ImageView) this.findViewCached(ViewIds.idStepImage01)).setImageResource(2131231267);
                this.findViewCached(ViewIds.idStepLine01).setBackgroundColor(ContextCompat.getColor(this.getApplicationContext(), R.color.color_efdf00));
                ((ImageView) this.findViewCached(ViewIds.idStepImage02)).setImageResource(2131231269);
                this.findViewCached(ViewIds.idStepLine02).setBackgroundColor(ContextCompat.getColor(this.getApplicationContext(), R.color.color_cccccc));
                ((ImageView) this.findViewCached(ViewIds.idStepImage03)).setImageResource(2131231270);
                this.findViewCached(ViewIds.idStepLine03).setBackgroundColor(ContextCompat.getColor(this.getApplicationContext(), R.color.color_cccccc));
                ((ImageView) this.findViewCached(ViewIds.idStepImage04)).setImageResource(2131231270);
                break;
            // Stage 4: every line uses cccccc.
            case 4:
                ((ImageView) this.findViewCached(ViewIds.idStepImage01)).setImageResource(2131231269);
                this.findViewCached(ViewIds.idStepLine01).setBackgroundColor(ContextCompat.getColor(this.getApplicationContext(), R.color.color_cccccc));
                ((ImageView) this.findViewCached(ViewIds.idStepImage02)).setImageResource(2131231270);
                this.findViewCached(ViewIds.idStepLine02).setBackgroundColor(ContextCompat.getColor(this.getApplicationContext(), R.color.color_cccccc));
                ((ImageView) this.findViewCached(ViewIds.idStepImage03)).setImageResource(2131231270);
                this.findViewCached(ViewIds.idStepLine03).setBackgroundColor(ContextCompat.getColor(this.getApplicationContext(), R.color.color_cccccc));
                ((ImageView) this.findViewCached(ViewIds.idStepImage04)).setImageResource(2131231270);
                break;
            case 5:
                ((ImageView) this.findViewCached(ViewIds.idStepImage01)).setImageResource(2131231267);
                this.findViewCached(ViewIds.idStepLine01).setBackgroundColor(ContextCompat.getColor(this.getApplicationContext(), R.color.color_efdf00));
                ((ImageView) this.findViewCached(ViewIds.idStepImage02)).setImageResource(2131231267);
                this.findViewCached(ViewIds.idStepLine02).setBackgroundColor(ContextCompat.getColor(this.getApplicationContext(), R.color.color_efdf00));
                ((ImageView) this.findViewCached(ViewIds.idStepImage03)).setImageResource(2131231269);
                this.findViewCached(ViewIds.idStepLine03).setBackgroundColor(ContextCompat.getColor(this.getApplicationContext(), R.color.color_cccccc));
                ((ImageView) this.findViewCached(ViewIds.idStepImage04)).setImageResource(2131231270);
                break;
            // Stages 6 and 7 hide the whole indicator and return, which skips the VISIBLE call
            // below.
            case 6:
            case 7:
                View objectIdIndicator = this.findViewCached(ViewIds.idIndicator);
                objectIdIndicator.setVisibility(View.GONE);
                return;
            // Unknown stages, 0 included, leave the indicator's images, lines and visibility as
            // they were.
            default:
                return;
        }

        // Reached only from stages 1 to 5, so the indicator shows again after stage 6 or 7 has
        // hidden it.
        View objectIdIndicator = this.findViewCached(ViewIds.idIndicator);
        objectIdIndicator.setVisibility(View.VISIBLE);

    }

    /**
     * Sets up the title bar and stores the intent's funnel extra, or an empty string when the
     * extra is absent. It then creates the agreement presenter and opens the flow.
     */
    @Override
    public void initViews(@Nullable Bundle bundle) {
        this.initTitleBar();

        String defaultFunnel = "";
        String funnel = this.getIntent().getStringExtra("funnel");
        this.putReserveParam("funnel", funnel != null ? funnel : defaultFunnel);

        Application appUI = this.getApplication();
        this.mMainPresenter = new SendAgreementPresenter(this, appUI);
        // onAgreementSent(4) sets step to 4, draws the stage-4 indicator and shows Step4Fragment
        // as the first screen.
        this.onAgreementSent(4);
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.activity_maintenance_layout;
    }

    /**
     * Shows msg as an alert over the root parent layout, passing isError on to SnackbarHelper
     * unchanged.
     */
    public void showMessage(String msg, boolean isError) {
        ConstraintLayout objectParentLayout = (ConstraintLayout) this.findViewCached(ViewIds.parent_layout);
        SnackbarHelper.showAlertLayerMessage(this, objectParentLayout, msg, isError);
    }

    /**
     * Looks up a view once and caches it by id, creating the map on first use. A null lookup
     * result is stored too, but get then returns null again, so findViewById repeats on each later
     * call for that id.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View result = this.viewCache.get(id);
        if (result == null) {
            result = this.findViewById(id);
            this.viewCache.put(id, result);
        }

        return result;
    }

    /**
     * Returns the stored value, or an empty string when the key is missing or maps to null.
     */
    public final String getReserveParam(String key) {
        String value = this.mReserveParam.get(key);
        return value != null ? value : "";
    }

    public final int getReserveState() {
        return this.reserveState;
    }

    /**
     * Builds the request map with keys agree1, agree2 and consolidation, reading consolidation
     * from SessionManager's app preferences. It sends the map through the presenter, which must
     * already be set by initViews.
     */
    public final void submitAgreements(String agree01, String agree02) {
        HashMap<String, String> agreements = new HashMap<>();
        agreements.put("agree1", agree01);
        agreements.put("agree2", agree02);
        String consolidation = SessionManager.getAppPref(this).getConsolidation();
        agreements.put("consolidation", consolidation);
        SendAgreementPresenter mainPresenter = this.mMainPresenter;

        mainPresenter.sendAgreement(agreements);
    }

    /**
     * Replaces any earlier value for the key, then logs the stored value at error level.
     */
    public final void putReserveParam(String key, String value) {
        this.mReserveParam.put(key, value);
        Logger.logError("mReserveParam : " + this.mReserveParam.get(key));
    }

    public final void setReserveState(int state) {
        this.reserveState = state;
    }

    /**
     * Records the step and redraws the indicator; only step 3 also swaps the fragment, built from
     * key through Step3Fragment.Factory2. For example, onStepResult(3, k) draws the shared stage
     * 2–3 pattern and shows that fragment. onStepResult(2, k) only updates step and the indicator.
     */
    public final void onStepResult(int stepParam, String key) {
        this.step = stepParam;
        this.updateStepIndicator(stepParam);
        if (stepParam == 3) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.idMaintenanceFragmentLayer, Step3Fragment.Factory2.newInstance(key));
            transaction.commit();
        }

    }

    /**
     * Follows the same rule as the title-bar button: at step 0 the activity finishes at once;
     * otherwise a ConfirmDialog is built whose action finishes it. super.onBackPressed is never
     * called.
     */
    @Override
    public void onBackPressed() {
        if (this.step == 0) {
            this.finish();
        } else {
            String message = this.getString(R.string.label_dialog_cancel_reserve);

            class BackPressCancelAction implements Function0<Unit> {
                @Override
                public Unit invoke() {
                    MaintenanceActivity.this.finish();
                    return Unit.INSTANCE;
                }
            }
            BackPressCancelAction action = new BackPressCancelAction();
            new ConfirmDialog(this, message, action);
        }
    }

    /**
     * Moves the flow to a step. The indicator is redrawn first, then step is set, and for 0 to 7 a
     * new fragment replaces the container's content. For other values step still changes but no
     * transaction is begun. For example, 6 hides the indicator and shows
     * MaintenanceSummaryFragment.
     */
    @Override
    public void onAgreementSent(int param) {
        updateStepIndicator(param);
        this.step = param;

        FragmentTransaction transaction;
        switch(param) {
            case 0:
                transaction = this.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.idMaintenanceFragmentLayer, new MaintenanceCheckFragment());
                break;
            case 1:
                transaction = this.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.idMaintenanceFragmentLayer, new Step1Fragment());
                break;
            case 2:
                transaction = this.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.idMaintenanceFragmentLayer, new Step2Fragment());
                break;
            case 3:
                transaction = this.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.idMaintenanceFragmentLayer, new Step3Fragment());
                break;
            case 4:
                transaction = this.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.idMaintenanceFragmentLayer, new Step4Fragment());
                break;
            case 5:
                transaction = this.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.idMaintenanceFragmentLayer, new Step5Fragment());
                break;
            case 6:
                transaction = this.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.idMaintenanceFragmentLayer, new MaintenanceSummaryFragment());
                break;
            case 7:
                transaction = this.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.idMaintenanceFragmentLayer, new ReservationCompleteFragment());
                break;
            // Returns without a commit, because no transaction was begun for this value.
            default:
                return;
        }

        // Single commit shared by every branch that began a transaction.
        transaction.commit();
    }

}
