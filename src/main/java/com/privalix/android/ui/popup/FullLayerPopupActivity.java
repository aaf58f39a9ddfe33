/*
 * Hosts one full-screen fragment, chosen when the screen starts from the "FRAGMENT" string extra
 * of the launching Intent. initViews maps each known tag to a new fragment instance. Per tag, it
 * may hand the Intent's whole extras bundle to that fragment as arguments. It then swaps the
 * fragment into the R.id.fragment container. onBackPressed looks up the same container so the two
 * password fragments can take over back handling. showSnackbar shows a message in the root layout,
 * found through the memoizing findCachedViewById.
 */
package com.privalix.android.ui.popup;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.privalix.android.ViewIds;
import com.privalix.android.base.BaseActivity;
import com.privalix.android.ui.helpers.SnackbarHelper;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.dialogs.MessageConfirmDialog;
import com.privalix.android.ui.join.EditMemberFragment;
import com.privalix.android.ui.login.tempPass.TempPasswordFragment;
import com.privalix.android.ui.main.aircon.AirConSettingFragment;
import com.privalix.android.ui.main.aircon.AirconScheduleFragment;
import com.privalix.android.ui.main.anothercar.AnotherCarFragment;
import com.privalix.android.ui.main.benefit.coupon.detail.popup.CouponTransferFragment;
import com.privalix.android.ui.main.benefit.coupon.detail.CouponDetailFragment;
import com.privalix.android.ui.main.carList.addVehicle.AddVehicleFragment;
import com.privalix.android.ui.main.charge.ChargeFragment;
import com.privalix.android.ui.main.charge.ChargeScheduleFragment;
import com.privalix.android.ui.main.details.manual.CarManualFragment;
import com.privalix.android.ui.main.details.manual.pdf.ManualPdfFragment;
import com.privalix.android.ui.main.details.mileage.popup.ModifyMileageFragment;
import com.privalix.android.ui.main.details.mileage.popup.RecentMileageFragment;
import com.privalix.android.ui.main.details.popup.ModifyNicknameFragment;
import com.privalix.android.ui.main.details.spec.SpecFragment;
import com.privalix.android.ui.main.details.spec.popup.ModifyCarNumberFragment;
import com.privalix.android.ui.main.my.ChangePasswordFragment;
import com.privalix.android.ui.main.photo.SelectPhotoFragment;
import com.privalix.android.ui.main.rmkrAgree.RmkrAgreeFragment;
import com.privalix.android.ui.main.routePlaner.popup.ChargeSettingFragment;
import com.privalix.android.ui.maintenance.ElecCarLevelPopupFragment;
import com.privalix.android.ui.maintenance.reservation.popup.MaintenancePositionFragment;
import com.privalix.android.ui.sharer.popup.AddSharerFragment;

import java.util.HashMap;

/**
 * Fragment를 재조합하는 방식을 활용할 때 사용하는 화면(Activity) 입니다.<br><br>
 *
 * Intent 의 "FRAGMENT" 값에 따라 표시할 Fragment 를 선택하여 교체한다.
 */
public final class FullLayerPopupActivity extends BaseActivity {

    /**
     * Builds the fragment for the requested tag and commits it into the container; the tag decides
     * both the fragment class and whether extras are forwarded.
     */
    @Override
    public void initViews(Bundle bundle) {
        // Stays null when the "FRAGMENT" extra is absent or matches none of the cases below.
        Fragment frg = null;
        // 선택된 Fragment 에 Intent extras 를 인자로 전달할지 여부
        boolean withArguments = false;

        // Tags are matched by exact String equality in the switch, so "addVehicle" selects
        // AddVehicleFragment while "AddVehicle" matches no case.
        String fragmentTag = getIntent().getStringExtra("FRAGMENT");
        if (fragmentTag != null) {
            switch (fragmentTag) {
                case "editInfo":
                    frg = new EditMemberFragment();
                    break;
                case "elecCarLevelInfo":
                    frg = new ElecCarLevelPopupFragment();
                    break;
                case "tempPass":
                    frg = new TempPasswordFragment(); // 임시 비밀번호 변경 화면
                    break;
                case "editChangePW":
                    frg = new ChangePasswordFragment(); // 기존 비밀번호 변경 화면
                    break;
                case "addVehicle":
                    frg = new AddVehicleFragment();
                    break;
                case "maintenancePosition":
                    frg = new MaintenancePositionFragment();
                    // Forwarding depends only on whether "centerInfo" is present; when it is, all
                    // extras are handed over, not just that key.
                    withArguments = getIntent().hasExtra("centerInfo");
                    break;
                case "modifyNickname":
                    frg = new ModifyNicknameFragment();
                    // The dialog is built only when "alertYn" is true and "alertMsg" is non-null,
                    // with the no-op callback as its action; a missing or false flag skips it, and
                    // the nickname fragment is attached either way.
                    if (getIntent().getBooleanExtra("alertYn", false)) {
                        String msg = getIntent().getStringExtra("alertMsg");
                        if (msg != null) new MessageConfirmDialog(this, msg, NoOpAction.INSTANCE);
                    }
                    break;
                case "modifyCarNumber":
                    frg = new ModifyCarNumberFragment();
                    withArguments = getIntent().hasExtra("vin");
                    break;
                case "addSharer":
                    frg = new AddSharerFragment();
                    break;
                case "modifyMileage":
                    frg = new ModifyMileageFragment();
                    break;
                case "hasAnotherCar":
                    frg = new AnotherCarFragment();
                    // These cases forward extras unconditionally, so the arguments are whatever
                    // getExtras returns, null included when the Intent carries no extras.
                    withArguments = true;
                    break;
                case "airConControll":
                    frg = new AirconScheduleFragment();
                    break;
                case "recent":
                    frg = new RecentMileageFragment();
                    break;
                case "chargeControll":
                    frg = new ChargeScheduleFragment();
                    break;
                case "selectPhoto":
                    frg = new SelectPhotoFragment();
                    break;
                case "couponDetail":
                    frg = new CouponDetailFragment();
                    withArguments = getIntent().hasExtra("couponDetail");
                    break;
                case "couponTransfer":
                    frg = new CouponTransferFragment();
                    withArguments = true;
                    break;
                case "manualList":
                    frg = new CarManualFragment();
                    break;
                case "manualPdf":
                    frg = new ManualPdfFragment();
                    withArguments = getIntent().hasExtra("manualData");
                    break;
                case "vehicleInfo":
                    frg = new SpecFragment();
                    break;
                case "rmkrAgree":
                    frg = new RmkrAgreeFragment();
                    withArguments = true;
                    break;
                case "airConSetting":
                    frg = new AirConSettingFragment();
                    withArguments = true;
                    break;
                case "chargeSetting":
                    frg = new ChargeFragment();
                    withArguments = true;
                    break;
                case "setChargeInfo":
                    frg = new ChargeSettingFragment();
                    withArguments = true;
                    break;
            }
            // The whole extras bundle becomes the fragment's arguments, including the "FRAGMENT"
            // key used to pick it.
            if (withArguments) {
                frg.setArguments(this.getIntent().getExtras());
            }
        }

        // replace drops any fragment already in the container before adding frg, and commit
        // schedules the transaction rather than running it immediately.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment, frg);
        fragmentTransaction.commit();
    }

    /**
     * The layout must contain the R.id.fragment container used both by the transaction in
     * initViews and by onBackPressed.
     */
    @Override
    public Integer getLayoutId() {
        return R.layout.activity_full_layer_popup;
    }

    /**
     * 루트 레이아웃에 사용자에게 보여줄 메시지를 표시한다.<br><br>
     *
     * @param msg 사용자에게 보여줄 메시지.
     * @param isError 오류 메시지로 표시할지 여부.
     */
    public final void showSnackbar(String msg, boolean isError) {
        // The root FrameLayout is fetched through the view cache, so repeated messages reuse the
        // same lookup.
        FrameLayout idLayoutRoot = ((FrameLayout) findCachedViewById(ViewIds.idLayoutRoot));
        SnackbarHelper.showAlertLayerMessage(this, idLayoutRoot, msg, isError);
    }


    // Back key to child fragment.
    @Override
    public void onBackPressed() {
        // Finds the fragment committed by initViews, since both use the R.id.fragment container.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);

        // 비밀번호 변경 팝업인 경우, 뒤로가기 처리를 Fragment 에 맡긴다
        if (fragment instanceof TempPasswordFragment) {
            ((TempPasswordFragment)fragment).onViewReady();

        } else if (fragment instanceof ChangePasswordFragment) {
            ((ChangePasswordFragment)fragment).cancelAndFinish();

        } else {
            // Any fragment other than the two password screens leaves back handling to the
            // superclass.
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        // hideKeyboard runs before the superclass teardown in super.onDestroy.
        hideKeyboard();
        super.onDestroy();
    }
    /**
     * Lazily created map from view id to the View found for it; it lives as long as the activity
     * and is raw-typed, so values are cast when read.
     */
    private HashMap viewCache;

    /**
     * Returns the view for id i, calling findViewById only on a cache miss. A null result is
     * stored but still counts as a miss, so an id absent from the layout is searched again on
     * every call.
     */
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

}
