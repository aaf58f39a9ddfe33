package com.privalix.android.di.component;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.di.module.AppModule;
import com.privalix.android.di.module.NetworkModule;
import com.privalix.android.ui.connectCar.ConnectCarPresenter;
import com.privalix.android.ui.dialogs.CheckPasswordDialog;
import com.privalix.android.ui.dialogs.GigyaEmailDialog;
import com.privalix.android.ui.deeplink.DeepLinkPresenterImpl;
import com.privalix.android.ui.engine.EnginePresenter;
import com.privalix.android.ui.join.DiCheckPresenter;
import com.privalix.android.ui.join.EmailCheckPresenter;
import com.privalix.android.ui.join.JoinPresenter;
import com.privalix.android.ui.join.UserInfoPresenter;
import com.privalix.android.ui.login.LoginPresenterImpl;
import com.privalix.android.ui.login.tempPass.TempPassPresenterImpl;
import com.privalix.android.ui.main.MainActivityPresenterImpl;
import com.privalix.android.ui.main.MainPresenter;
import com.privalix.android.ui.main.aircon.AirConPresenterImpl;
import com.privalix.android.ui.main.benefit.BenefitPresenter;
import com.privalix.android.ui.main.benefit.coupon.CouponListPresenter;
import com.privalix.android.ui.main.benefit.coupon.detail.popup.TransferPresenter;
import com.privalix.android.ui.main.carList.AddVehiclePresenter;
import com.privalix.android.ui.main.carList.CarListPresenter;
import com.privalix.android.ui.main.charge.ChargePresenter;
import com.privalix.android.ui.main.details.manual.ManualPresenter;
import com.privalix.android.ui.main.details.mileage.popup.MileagePresenter;
import com.privalix.android.ui.main.details.popup.ModifyNickNamePresenterImpl;
import com.privalix.android.ui.main.details.spec.SpecPresenterImpl;
import com.privalix.android.ui.main.details.spec.popup.ChangeRegNoPresenterImpl;
import com.privalix.android.ui.main.home.HomePresenterImpl;
import com.privalix.android.ui.main.menu.MenuPresenterImpl;
import com.privalix.android.ui.main.my.ChangePwPresenter;
import com.privalix.android.ui.main.my.MyPresenter;
import com.privalix.android.ui.main.my.WithdrawPresenter;
import com.privalix.android.ui.main.photo.SelectPhotoPresenterImpl;
import com.privalix.android.ui.main.rmkrAgree.RmKrPresenterImpl;
import com.privalix.android.ui.main.routePlaner.RoutePlanPresenter;
import com.privalix.android.ui.main.routePlaner.popup.ChargeSettingPresenter;
import com.privalix.android.ui.main.tid.TidLoginImpl;
import com.privalix.android.ui.maintenance.AroundAsCenterPresenter;
import com.privalix.android.ui.maintenance.CenterListPresenter;
import com.privalix.android.ui.maintenance.PartsListPresenter;
import com.privalix.android.ui.maintenance.ReserveSchedulePresenter;
import com.privalix.android.ui.maintenance.SendAgreementPresenter;
import com.privalix.android.ui.maintenance.SendReservePresenter;
import com.privalix.android.ui.maintenance.ServiceCenterPresenter;
import com.privalix.android.ui.maintenance.estimate.EstimatePresenter;
import com.privalix.android.ui.maintenance.list.MaintenanceListPresenterImpl;
import com.privalix.android.ui.maintenance.list.detail.MaintenanceDetailPresenterImpl;
import com.privalix.android.ui.maintenance.reservation.detail.ReservationDetailPresenter;
import com.privalix.android.ui.maintenance.reservation.list.ReservationListPresenterImpl;
import com.privalix.android.ui.maintenance.reservation.popup.MaintenancePositionPresenterImpl;
import com.privalix.android.ui.maintenance.status.StatusListPresenterImpl;
import com.privalix.android.ui.pinCode.PinCodeInitPresenterImpl;
import com.privalix.android.ui.remote.RemoteActionPresenter;
import com.privalix.android.ui.sharer.VehicleSharerPresenter;
import com.privalix.android.ui.sharer.popup.AddSharerPresenterImpl;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, NetworkModule.class})
public interface AppComponent {
    void injectApplication(MyRenaultApplication app);

    void injectMain(MainActivityPresenterImpl activity);

    void injectHome(HomePresenterImpl fragment);

    void injectCarList(AddVehiclePresenter presenter);

    void injectCarListAdapter(CarListPresenter adapter);

    void injectSpec(SpecPresenterImpl fragment);

    void injectBenefit(BenefitPresenter presenter);

    void injectRoutePlaner(RoutePlanPresenter fragment);

    void injectTidFragment(TidLoginImpl tidFragment);

    void injectMenu(MenuPresenterImpl menu);

    void injectMyFragment(MyPresenter myFragment);

    void injectCharge(ChargePresenter chargeFragment);

    void injectMaintenanceFragment(ReserveSchedulePresenter reserveSchedule);

    void injectPinCode(PinCodeInitPresenterImpl presenter);

    void injectMaintenanceAdapter(PartsListPresenter maintenanceAdapter);

    void injectSharer(VehicleSharerPresenter presenter);

    void injectConnectCar(ConnectCarPresenter presenter);

    void injectEngine(EnginePresenter fragment);

    void injectRemote(RemoteActionPresenter presenter);

    void injectAircon(AirConPresenterImpl presenter);

    void injectCouponFragment(CouponListPresenter presenter);

    void injectEstimate(EstimatePresenter presenter);

    void injectMaintenanceList(MaintenanceListPresenterImpl presenter);

    void injectMaintenanceListDetail(MaintenanceDetailPresenterImpl presenter);

    void injectMaintenanceStatusView(SendAgreementPresenter presenter);

    void injectMaintenanceView(ServiceCenterPresenter presenter);

    void injectMaintenanceF(SendReservePresenter presenter);

    void injectMaintenanceItem(CenterListPresenter presenter);

    void injectReservationDetail(ReservationDetailPresenter presenter);

    void injectMaintenanceDetail(AroundAsCenterPresenter presenter);

    void injectDialog(GigyaEmailDialog presenter);

    void injectMainFragment(MainPresenter fragment);

    void injectJoinFragment(DiCheckPresenter fragment);

    void injectMyItem(ChangePwPresenter myItem);

    void injectMyHolder(WithdrawPresenter myHolder);

    void injectSharerPopup(AddSharerPresenterImpl presenter);

    void injectReservationPopup(MaintenancePositionPresenterImpl presenter);

    void injectRoutePlanerPopup(ChargeSettingPresenter presenter);

    void injectDeepLink(DeepLinkPresenterImpl presenter);

    void injectJoinDialog(EmailCheckPresenter dialog);

    void injectJoinB(UserInfoPresenter fragment);

    void injectLogin(LoginPresenterImpl presenter);

    void injectTempPassFragment(TempPassPresenterImpl activity);

    void injectDialogJ(CheckPasswordDialog dialog);

    void injectJoinE(JoinPresenter activity);

    void injectRmkrAgree(RmKrPresenterImpl fragment);

    void injectStatus(StatusListPresenterImpl presenter);

    void injectReservationList(ReservationListPresenterImpl presenter);

    void injectDetailsPopup(ModifyNickNamePresenterImpl presenter);

    void injectSpecPopup(ChangeRegNoPresenterImpl presenter);

    void injectManualFragment(ManualPresenter presenter);

    void injectMileagePopup(MileagePresenter mileage);

    void injectCouponDetailPopup(TransferPresenter transfer);

    void injectPhoto(SelectPhotoPresenterImpl selectPhotoPresenterImpl);

}
