/*
 * Shows one maintenance reservation and lets its owner cancel it. initViews creates the presenter
 * and asks it to load the reservation named by the intent extras; the presenter's consumers then
 * call back into showReservationDetail, hideLoading, showMessage and showEmpty. The first record
 * of the response fills the labels, the status badge and the option list. The cancel button is
 * shown only for a cancellable status, the signed-in user and a date still ahead. A cancel click
 * checks the date again and asks for confirmation before the presenter cancels, and success closes
 * the screen with RESULT_OK.
 */
package com.privalix.android.ui.maintenance.reservation.detail;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.privalix.android.ViewIds;
import com.privalix.android.base.BaseActivity;
import com.privalix.android.common.views.BaseTextView;
import com.privalix.android.common.views.TopTitleBar;
import com.privalix.android.ui.helpers.SessionManager;
import com.privalix.android.ui.helpers.SnackbarHelper;
import com.privalix.android.data.AsCenterData;
import com.privalix.android.data.ReservationManageData;
import com.privalix.android.prefs.Analytics;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.dialogs.ConfirmDialog;
import com.privalix.android.ui.dialogs.MessageConfirmDialog;
import com.privalix.android.ui.maintenance.reservation.ReservationManageView;
import com.privalix.android.ui.popup.FullLayerPopupActivity;
import com.privalix.android.ui.utils.FormatUtils;

import kotlin.collections.CollectionsKt;

import kotlin.Unit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

/**
 * 정비 예약조회/취소 상세
 */
public final class ReservationDetailActivity extends BaseActivity implements ReservationManageView {

    /**
     * Created in initViews. The cancel confirmation reads it through getPresenter and skips the
     * cancel call while it is null.
     */
    public ReservationDetailPresenterImpl mPresenter;

    /**
     * Map from view id to the view found for it. It is created on first use and filled by
     * findCachedViewById.
     */
    private HashMap<Integer, View> viewCache;

    private void loadReservation(String userId, String webRsrvNo, String vin) {
        mPresenter.loadReservation(userId, webRsrvNo, vin);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Analytics.logEvent("vehManage/repaireManage/Detail", "ManageReservation");
        mPresenter = new ReservationDetailPresenterImpl(this, getApplication());

        TopTitleBar idTopTitleBar = (TopTitleBar) findCachedViewById(ViewIds.idTopTitleBar);
        idTopTitleBar.setTitle(R.string.label_reservation_detail);
        idTopTitleBar.setTopBarStyle(1);
        idTopTitleBar.setButtonClickListener(view -> finish(), 0);
        idTopTitleBar.setScrollBorder((NestedScrollView) findCachedViewById(ViewIds.idScrollView));

        Intent intent = getIntent();
        Bundle bundles = intent.getExtras();
        // The three extras go to the presenter unchanged. Keys are case-sensitive, and the
        // reservation number key is the lower-case webrsrvno.
        String userId = bundles.getString("userId");
        String webRsrvNo = bundles.getString("webrsrvno");
        String vin = bundles.getString("vin");
        loadReservation(userId, webRsrvNo, vin);
    }

    @Override
    public Integer getLayoutId() {
        return com.privalix.android.rnw.R.layout.activity_reservation_detail_layout;
    }

    @Override
    public void showMessage(String msg) {
        SnackbarHelper.showAlertLayerMessage(this, (ConstraintLayout) findCachedViewById(ViewIds.parent_layout), msg, true);
    }

    // Looks a view up once and keeps it for later calls
    public View findCachedViewById(int id) {
        // A lookup that returned null is stored as null, which reads back as absent. Such an id is
        // therefore looked up again on every call.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void showReservationDetail(ReservationManageData data) {
        // A null or empty data list leaves the screen unchanged. Only the first record is
        // displayed, even when more are returned.
        if (data.getData() != null && !data.getData().isEmpty()) {
            ReservationManageData.Data detail = CollectionsKt.firstOrNull(data.getData());
            if (detail != null) {
                // The badge is set first. The labels that follow pass both dates through
                // reformatDate, from the yyyy-MM-dd pattern to the yyyy.M.d pattern.
                applyStatusText((BaseTextView) findCachedViewById(ViewIds.idTextMaintenanceTag), detail.getRsvStsCode());

                ((BaseTextView) findCachedViewById(ViewIds.idTextDate)).setText(FormatUtils.companion.reformatDate(detail.getRsrvdateF(), "yyyy-MM-dd", "yyyy.M.d"));
                ((BaseTextView) findCachedViewById(ViewIds.idTextTime)).setText(detail.getRsrvhourF());
                ((BaseTextView) findCachedViewById(ViewIds.idTextReservNo)).setText(detail.getRsrvno());
                ((BaseTextView) findCachedViewById(ViewIds.idTextReservUser)).setText(detail.getRsrvmannm());
                ((BaseTextView) findCachedViewById(ViewIds.idTextUserMobile)).setText(detail.getMobile());
                ((BaseTextView) findCachedViewById(ViewIds.idTextUserTel)).setText(detail.getTel());
                ((BaseTextView) findCachedViewById(ViewIds.idTextReqDate)).setText(FormatUtils.companion.reformatDate(detail.getRegdate(), "yyyy-MM-dd", "yyyy.M.d"));
                // Each option string becomes its own text row appended to idOptionsLayout.
                // Existing rows are not removed first, so a second call adds to them.
                if (!detail.getItercode2().isEmpty()) {
                    for (String item : detail.getItercode2()) {
                        BaseTextView text = new BaseTextView(getApplicationContext());
                        text.setText(item);
                        text.setTextFont("regular");
                        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                        text.setTextColor(ContextCompat.getColor(text.getContext(), R.color.color_666666));
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The 5dp bottom margin is converted to pixels using the display density,
                        // e.g. 10px at density 2.0.
                        params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, text.getResources().getDisplayMetrics());
                        text.setLayoutParams(params);
                        ((LinearLayout) findCachedViewById(ViewIds.idOptionsLayout)).addView(text);
                    }
                }

                // The same center record feeds both the name label and the popup opened from the
                // phone icon.
                AsCenterData.Data centerInfo = detail.getCenterInfo();
                ((BaseTextView) findCachedViewById(ViewIds.idTextReservName)).setText(centerInfo.getAsrName());

                ((ImageView) findCachedViewById(ViewIds.idTelIcon)).setOnClickListener(new CenterInfoClickListener(centerInfo, this));

                // Visibility is decided here from status, owner and date. The click listener set
                // next checks the date again when pressed.
                updateCancelButton(detail.getRsvStsCode(), detail.getRsrvdateF(), detail.getUserid());
                ((ConstraintLayout) findCachedViewById(ViewIds.idLayoutBtnCancel)).setOnClickListener(new CancelReservationClickListener(detail, this));
            }
        }
    }

    /**
     * Shows the cancel button only when all three hold: the status is 1 or 4, the reservation's
     * user id equals the signed-in user id, and the reservation date is still ahead.
     * Objects.equals is used, so two nulls also match. Otherwise the button is removed from layout
     * with GONE.
     */
    private void updateCancelButton(String statusCode, String reservDate, String userId) {
        if (("1".equals(statusCode) || "4".equals(statusCode))
                && Objects.equals(userId, SessionManager.getAppPref(this).getUserId())
                && getDaysFromToday(reservDate) > 0) {
            ((ConstraintLayout) findCachedViewById(ViewIds.idLayoutBtnCancel)).setVisibility(View.VISIBLE);
        } else {
            ((ConstraintLayout) findCachedViewById(ViewIds.idLayoutBtnCancel)).setVisibility(View.GONE);
        }
    }

    /**
     * Maps each of the four known status codes to a badge background colour, a text colour and a
     * fixed label.
     */
    private void applyStatusText(BaseTextView textView, String statusCode) {
        String statusText;
        switch (statusCode) {
            case "1":
                applyStatusBackground(textView, com.privalix.android.rnw.R.color.alert_success);
                textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_white));
                statusText = "입고";
                break;
            case "2":
                applyStatusBackground(textView, com.privalix.android.rnw.R.color.alert_error);
                textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_white));
                statusText = "미입고";
                break;
            case "3":
                applyStatusBackground(textView, com.privalix.android.rnw.R.color.color_efdf00);
                textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_black));
                statusText = "취소";
                break;
            case "4":
                applyStatusBackground(textView, com.privalix.android.rnw.R.color.color_ff7d14);
                textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_white));
                statusText = "예약";
                break;
            // Any other code returns before setText. The badge's text, text colour and background
            // then stay as the layout defined them.
            default:
                //ignore
                return;
        }
        textView.setText(statusText);
    }

    /**
     * Recolours the view's existing background in place, so its shape is kept. A background of any
     * other Drawable type, or no background, is left as it is.
     */
    private void applyStatusBackground(BaseTextView textView, int colorId) {
        Drawable background = textView.getBackground();
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable) background).getPaint().setColor(ContextCompat.getColor(getApplicationContext(), colorId));
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(ContextCompat.getColor(getApplicationContext(), colorId));
        } else if (background instanceof ColorDrawable) {
            ((ColorDrawable) background).setColor(ContextCompat.getColor(getApplicationContext(), colorId));
        }
    }

    @Override
    public void showEmpty() {
        // Reached after a successful cancel. RESULT_OK is set before finish so that the starting
        // activity receives it.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Opens FullLayerPopupActivity with the FRAGMENT extra maintenancePosition and the center
     * record as the centerInfo extra.
     */
    static final class CenterInfoClickListener implements View.OnClickListener {
        private final AsCenterData.Data centerInfo;
        private final ReservationDetailActivity activity;

        CenterInfoClickListener(AsCenterData.Data centerInfo, ReservationDetailActivity activity) {
            this.centerInfo = centerInfo;
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            Intent intent = new Intent(activity.getApplicationContext(), FullLayerPopupActivity.class);
            intent.putExtra("FRAGMENT", "maintenancePosition");
            intent.putExtra("centerInfo", centerInfo);
            activity.startActivity(intent);
        }
    }

    /**
     * Keeps the record the listener was built for, so a click always acts on that reservation.
     */
    static final class CancelReservationClickListener implements View.OnClickListener {
        private final ReservationManageData.Data detail;
        private final ReservationDetailActivity activity;

        CancelReservationClickListener(ReservationManageData.Data detail, ReservationDetailActivity activity) {
            this.detail = detail;
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            // The date is tested again at click time because the screen may stay open past the
            // cutoff after the button was shown.
            if (activity.getDaysFromToday(detail.getRsrvdateF()) > 0) {
                // On confirmation, the cancel request is sent and the analytics event is logged,
                // both only when the presenter exists.
                new ConfirmDialog(activity, "정비 예약을 취소 하시겠습니까?", () -> {
                    ReservationDetailPresenterImpl presenter = activity.getPresenter();
                    if (presenter != null) {
                        presenter.cancelReservation(detail.getWebrsrvno(), detail.getIVin());
                        Analytics.logEvent("vehManage/repaireManage/cancel", "ManageReservation");
                    }
                    return Unit.INSTANCE;
                });
            } else {
                // When the date is no longer ahead, the dialog callback reruns updateCancelButton.
                // That call hides the button because the same date check fails.
                new MessageConfirmDialog(activity, "예약일 하루전까지만 취소 가능합니다.", () -> {
                    activity.updateCancelButton(detail.getRsvStsCode(), detail.getRsrvdateF(), detail.getUserid());
                    return Unit.INSTANCE;
                });
            }
        }
    }

    /**
     * Returns fractional days from now to midnight at the start of targetDate. Example: the target
     * is tomorrow and it is now 15:00, so the difference is 9 hours; 32,400,000 ms divided by
     * 86,400,000 gives 0.375, which counts as ahead. Any time today gives a negative value. An
     * unparsable string rethrows the ParseException unchecked.
     */
    public final double getDaysFromToday(String targetDate) {
        // A new formatter is built per call and uses the device's default time zone, so the
        // midnight used is local midnight.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = dateFormat.parse(targetDate);
            Date nowDate = new Date();
            long diff = date.getTime() - nowDate.getTime();
            return (double) diff / (1000 * 60 * 60 * 24);
        } catch (ParseException e) {
            throw sneakyThrow(e);
        }
    }

    public final ReservationDetailPresenterImpl getPresenter() {
        return mPresenter;
    }

    // Rethrows a checked exception without wrapping or declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception propagates as it is.
        // The RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
