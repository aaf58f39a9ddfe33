/*
 * Declares the Dagger graph built from AppModule and NetworkModule, and the objects it can fill
 * in. Each void method with one parameter is a members-injection entry. The caller constructs the
 * object, passes it in, and the component sets that object's @Inject fields and methods from the
 * graph. Because the component is @Singleton, providers in those modules marked @Singleton yield
 * one shared instance per component. Every object injected through the same component therefore
 * gets, for example, the same ApiService and OkHttpClient.
 */
package com.privalix.android.di.component;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.di.module.AppModule;
import com.privalix.android.di.module.NetworkModule;
import com.privalix.android.ui.connectCar.ConnectCarPresenterImpl;
import com.privalix.android.ui.dialogs.CheckPasswordDialog;
import com.privalix.android.ui.dialogs.GigyaEmailDialog;
import com.privalix.android.ui.deeplink.DeepLinkPresenterImpl;
import com.privalix.android.ui.engine.EnginePresenter;
import com.privalix.android.ui.intro.SplashPresenterImpl;
import com.privalix.android.ui.join.DiCheckPresenter;
import com.privalix.android.ui.join.EmailCheckPresenter;
import com.privalix.android.ui.join.JoinPresenter;
import com.privalix.android.ui.join.UserInfoPresenter;
import com.privalix.android.ui.login.LoginPresenterImpl;
import com.privalix.android.ui.login.tempPass.TempPassPresenterImpl;
import com.privalix.android.ui.main.MainActivityPresenterImpl;
import com.privalix.android.ui.main.MainPresenter;
import com.privalix.android.ui.main.aircon.AirConPresenterImpl;
import com.privalix.android.ui.main.benefit.CouponListPresenter;
import com.privalix.android.ui.main.benefit.coupon.detail.popup.CouponTransferPresenterImpl;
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
import com.privalix.android.ui.maintenance.estimate.EstimateDetailPresenterImpl;
import com.privalix.android.ui.maintenance.list.MaintenanceListPresenterImpl;
import com.privalix.android.ui.maintenance.list.detail.MaintenanceDetailPresenterImpl;
import com.privalix.android.ui.maintenance.reservation.detail.ReservationDetailPresenterImpl;
import com.privalix.android.ui.maintenance.reservation.list.ReservationListPresenterImpl;
import com.privalix.android.ui.maintenance.reservation.popup.MaintenancePositionPresenterImpl;
import com.privalix.android.ui.maintenance.status.StatusListPresenterImpl;
import com.privalix.android.ui.pinCode.PinCodeInitPresenterImpl;
import com.privalix.android.ui.remote.RemoteActionPresenter;
import com.privalix.android.ui.sharer.VehicleSharerPresenterImpl;
import com.privalix.android.ui.sharer.popup.AddSharerPresenterImpl;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, NetworkModule.class})
public interface AppComponent {
    // Dagger matches members-injection methods by signature, not by name, so this method works
    // like the inject overloads. It fills the application object's @Inject members, and that must
    // happen before the object uses them.
    void injectApplication(MyRenaultApplication app);

    // Parameter names such as activity, fragment or adapter mean nothing to Dagger; the parameter
    // type alone selects which members get injected.
    void inject(MainActivityPresenterImpl activity);

    // Members-injection sets fields in place and returns nothing, so any @Inject field read before
    // this call is still null.
    void inject(HomePresenterImpl fragment);

    void inject(AddVehiclePresenter presenter);

    void inject(CarListPresenter adapter);

    void inject(SpecPresenterImpl fragment);

    // This CouponListPresenter is the one imported from the benefit package. The overload further
    // down takes the same simple name from the benefit.coupon package, and Java picks between them
    // by the static type of the argument.
    void inject(CouponListPresenter presenter);

    void inject(RoutePlanPresenter fragment);

    void inject(TidLoginImpl tidFragment);

    void inject(MenuPresenterImpl menu);

    void inject(MyPresenter myFragment);

    void inject(ChargePresenter chargeFragment);

    void inject(ReserveSchedulePresenter reserveSchedule);

    void inject(PinCodeInitPresenterImpl presenter);

    void inject(PartsListPresenter maintenanceAdapter);

    void inject(VehicleSharerPresenterImpl presenter);

    void inject(ConnectCarPresenterImpl presenter);

    void inject(EnginePresenter fragment);

    void inject(RemoteActionPresenter presenter);

    void inject(AirConPresenterImpl presenter);

    // This parameter is fully qualified to avoid a clash with the imported CouponListPresenter.
    // Passing an instance typed as that other class calls the other overload and injects that
    // class's fields instead.
    void inject(com.privalix.android.ui.main.benefit.coupon.CouponListPresenter presenter);

    void inject(EstimateDetailPresenterImpl presenter);

    void inject(MaintenanceListPresenterImpl presenter);

    void inject(MaintenanceDetailPresenterImpl presenter);

    void inject(SendAgreementPresenter presenter);

    void inject(ServiceCenterPresenter presenter);

    void inject(SendReservePresenter presenter);

    void inject(CenterListPresenter presenter);

    void inject(ReservationDetailPresenterImpl presenter);

    void inject(AroundAsCenterPresenter presenter);

    // Dialogs are injected the same way as presenters: the dialog must be constructed first and
    // passed in, because the component does not create it.
    void inject(GigyaEmailDialog presenter);

    void inject(MainPresenter fragment);

    void inject(DiCheckPresenter fragment);

    void inject(ChangePwPresenter myItem);

    void inject(WithdrawPresenter myHolder);

    void inject(AddSharerPresenterImpl presenter);

    void inject(MaintenancePositionPresenterImpl presenter);

    void inject(ChargeSettingPresenter presenter);

    void inject(DeepLinkPresenterImpl presenter);

    void inject(EmailCheckPresenter dialog);

    void inject(UserInfoPresenter fragment);

    void inject(LoginPresenterImpl presenter);

    // TempPassPresenterImpl is a separate type from LoginPresenterImpl above, so it needs its own
    // overload.
    void inject(TempPassPresenterImpl activity);

    void inject(CheckPasswordDialog dialog);

    void inject(JoinPresenter activity);

    void inject(RmKrPresenterImpl fragment);

    void inject(StatusListPresenterImpl presenter);

    void inject(ReservationListPresenterImpl presenter);

    void inject(ModifyNickNamePresenterImpl presenter);

    void inject(ChangeRegNoPresenterImpl presenter);

    void inject(ManualPresenter presenter);

    void inject(MileagePresenter mileage);

    void inject(CouponTransferPresenterImpl transfer);

    void inject(SelectPhotoPresenterImpl selectPhotoPresenterImpl);

    // A new injectable class needs an overload here that takes its exact type. Injecting it
    // through a supertype overload would fill only the supertype's @Inject members.
    void inject(SplashPresenterImpl presenter);

}
