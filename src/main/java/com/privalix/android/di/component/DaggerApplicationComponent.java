package com.privalix.android.di.component;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.di.module.NetworkModule;
import com.privalix.android.di.module.NetworkModule_GetHeadersFactory;
import com.privalix.android.di.module.NetworkModule_GetTimeOutFactory;
import com.privalix.android.di.module.NetworkModule_ProvideHttpLoggingInterceptorFactory;
import com.privalix.android.di.module.NetworkModule_ProvideNetworkServiceFactory;
import com.privalix.android.di.module.NetworkModule_ProvideOkHttpClientDefaultFactory;
import com.privalix.android.di.module.NetworkModule_ProvideRetrofitFactory;
import com.privalix.android.di.module.NetworkModule_ProvidesGsonFactory;
import com.privalix.android.g.ApiService;
import com.privalix.android.ui.connectCar.ConnectCarPresenterImpl;
import com.privalix.android.ui.connectCar.ConnectCarPresenterImpl_MembersInjector;
import com.privalix.android.ui.deeplink.DeepLinkPresenterImpl;
import com.privalix.android.ui.deeplink.DeepLinkPresenterImpl_MembersInjector;
import com.privalix.android.ui.dialogs.CheckPasswordDialog;
import com.privalix.android.ui.dialogs.GigyaEmailDialog;
import com.privalix.android.ui.dialogs.GigyaEmailDialog_MembersInjector;
import com.privalix.android.ui.dialogs.PasswordCheckDialog_MembersInjector;
import com.privalix.android.ui.engine.EnginePresenterImpl;
import com.privalix.android.ui.engine.EnginePresenterImpl_MembersInjector;
import com.privalix.android.ui.join.EditMemberPresenterImpl;
import com.privalix.android.ui.join.EditMemberPresenterImpl_MembersInjector;
import com.privalix.android.ui.join.MembershipJoin02PresenterImpl;
import com.privalix.android.ui.join.MembershipJoin02PresenterImpl_MembersInjector;
import com.privalix.android.ui.join.MembershipJoin03PresenterImpl;
import com.privalix.android.ui.join.MembershipJoin03PresenterImpl_MembersInjector;
import com.privalix.android.ui.join.MembershipJoin05PresenterImpl;
import com.privalix.android.ui.join.MembershipJoin05PresenterImpl_MembersInjector;
import com.privalix.android.ui.login.LoginPresenterImpl;
import com.privalix.android.ui.login.LoginPresenterImpl_MembersInjector;
import com.privalix.android.ui.login.tempPass.TempPassPresenterImpl;
import com.privalix.android.ui.login.tempPass.TempPassPresenterImpl_MembersInjector;
import com.privalix.android.ui.main.MainActivityPresenterImpl;
import com.privalix.android.ui.main.MainActivityPresenterImpl_MembersInjector;
import com.privalix.android.ui.main.MainPresenterImpl;
import com.privalix.android.ui.main.MainPresenterImpl_MembersInjector;
import com.privalix.android.ui.main.aircon.AirConPresenterImpl;
import com.privalix.android.ui.main.aircon.AirConPresenterImpl_MembersInjector;
import com.privalix.android.ui.main.benefit.BenefitPresenterImpl;
import com.privalix.android.ui.main.benefit.BenefitPresenterImpl_MembersInjector;
import com.privalix.android.ui.main.benefit.coupon.CouponListPresenterImpl;
import com.privalix.android.ui.main.benefit.coupon.CouponListPresenterImpl_MembersInjector;
import com.privalix.android.ui.main.benefit.coupon.detail.popup.CouponTransferPresenterImpl;
import com.privalix.android.ui.main.benefit.coupon.detail.popup.CouponTransferPresenterImpl_MembersInjector;
import com.privalix.android.ui.main.carList.MainVehiclesActivityImpl;
import com.privalix.android.ui.main.carList.MainVehiclesActivityImpl_MembersInjector;
import com.privalix.android.ui.main.carList.MainVehiclesFragmentImpl;
import com.privalix.android.ui.main.carList.MainVehiclesFragmentImpl_MembersInjector;
import com.privalix.android.ui.main.charge.ChargePresenterImpl;
import com.privalix.android.ui.main.charge.ChargePresenterImpl_MembersInjector;
import com.privalix.android.ui.main.details.manual.ManualPresenterImpl;
import com.privalix.android.ui.main.details.manual.ManualPresenterImpl_MembersInjector;
import com.privalix.android.ui.main.details.mileage.popup.ModifyMileagePresenterImpl;
import com.privalix.android.ui.main.details.mileage.popup.ModifyMileagePresenterImpl_MembersInjector;
import com.privalix.android.ui.main.details.popup.ModifyNickNamePresenterImpl;
import com.privalix.android.ui.main.details.popup.ModifyNickNamePresenterImpl_MembersInjector;
import com.privalix.android.ui.main.details.spec.SpecPresenterImpl;
import com.privalix.android.ui.main.details.spec.SpecPresenterImpl_MembersInjector;
import com.privalix.android.ui.main.details.spec.popup.ChangeRegNoPresenterImpl;
import com.privalix.android.ui.main.details.spec.popup.ChangeRegNoPresenterImpl_MembersInjector;
import com.privalix.android.ui.main.home.HomePresenterImpl;
import com.privalix.android.ui.main.home.HomePresenterImpl_MembersInjector;
import com.privalix.android.ui.main.menu.MenuPresenterImpl;
import com.privalix.android.ui.main.menu.MenuPresenterImpl_MembersInjector;
import com.privalix.android.ui.main.my.ChangePasswordPresenterImpl;
import com.privalix.android.ui.main.my.ChangePasswordPresenterImpl_MembersInjector;
import com.privalix.android.ui.main.my.MyPresenterImpl;
import com.privalix.android.ui.main.my.MyPresenterImpl_MembersInjector;
import com.privalix.android.ui.main.my.WithDrawPresenterImpl_MembersInjector;
import com.privalix.android.ui.main.my.WithdrawPresenter;
import com.privalix.android.ui.main.photo.SelectPhotoPresenterImpl;
import com.privalix.android.ui.main.photo.SelectPhotoPresenterImpl_MembersInjector;
import com.privalix.android.ui.main.rmkrAgree.RmKrPresenterImpl;
import com.privalix.android.ui.main.rmkrAgree.RmKrPresenterImpl_MembersInjector;
import com.privalix.android.ui.main.routePlaner.RoutePlanerPresenterImpl_MembersInjector;
import com.privalix.android.ui.main.routePlaner.RoutePlanPresenter;
import com.privalix.android.ui.main.routePlaner.popup.ChargeSettingPresenterImpl;
import com.privalix.android.ui.main.routePlaner.popup.ChargeSettingPresenterImpl_MembersInjector;
import com.privalix.android.ui.main.tid.TidLoginImpl;
import com.privalix.android.ui.main.tid.TidLoginImpl_MembersInjector;
import com.privalix.android.ui.maintenance.CenterListPresenter;
import com.privalix.android.ui.maintenance.AroundAsCenterPresenter;
import com.privalix.android.ui.maintenance.ReserveSchedulePresenter;
import com.privalix.android.ui.maintenance.MaintenaceFrag04PresenterImpl;
import com.privalix.android.ui.maintenance.MaintenaceFrag04PresenterImpl_MembersInjector;
import com.privalix.android.ui.maintenance.MaintenaceFrag05Tab01PresenterImpl;
import com.privalix.android.ui.maintenance.MaintenaceFrag05Tab01PresenterImpl_MembersInjector;
import com.privalix.android.ui.maintenance.MaintenaceFrag05Tab02PresenterImpl_MembersInjector;
import com.privalix.android.ui.maintenance.MaintenaceFrag05Tab03PresenterImpl_MembersInjector;
import com.privalix.android.ui.maintenance.MaintenaceFrag06PresenterImpl_MembersInjector;
import com.privalix.android.ui.maintenance.MaintenaceFrag07PresenterImpl;
import com.privalix.android.ui.maintenance.MaintenaceFrag07PresenterImpl_MembersInjector;
import com.privalix.android.ui.maintenance.MaintenacePresenterImpl_MembersInjector;
import com.privalix.android.ui.maintenance.SendAgreementPresenter;
import com.privalix.android.ui.maintenance.estimate.EstimateDetailPresenterImpl;
import com.privalix.android.ui.maintenance.estimate.EstimateDetailPresenterImpl_MembersInjector;
import com.privalix.android.ui.maintenance.list.MaintenanceListPresenterImpl;
import com.privalix.android.ui.maintenance.list.MaintenanceListPresenterImpl_MembersInjector;
import com.privalix.android.ui.maintenance.list.detail.MaintenanceDetailPresenterImpl;
import com.privalix.android.ui.maintenance.list.detail.MaintenanceDetailPresenterImpl_MembersInjector;
import com.privalix.android.ui.maintenance.reservation.detail.ReservationDetailPresenterImpl;
import com.privalix.android.ui.maintenance.reservation.detail.ReservationDetailPresenterImpl_MembersInjector;
import com.privalix.android.ui.maintenance.reservation.list.ReservationListPresenterImpl;
import com.privalix.android.ui.maintenance.reservation.list.ReservationListPresenterImpl_MembersInjector;
import com.privalix.android.ui.maintenance.reservation.popup.MaintenancePositionPresenterImpl;
import com.privalix.android.ui.maintenance.reservation.popup.MaintenancePositionPresenterImpl_MembersInjector;
import com.privalix.android.ui.maintenance.status.StatusListPresenterImpl;
import com.privalix.android.ui.maintenance.status.StatusListPresenterImpl_MembersInjector;
import com.privalix.android.ui.pinCode.PinCodeInitPresenterImpl;
import com.privalix.android.ui.pinCode.PinCodeInitPresenterImpl_MembersInjector;
import com.privalix.android.ui.remote.RemotePresenterImpl;
import com.privalix.android.ui.remote.RemotePresenterImpl_MembersInjector;
import com.privalix.android.ui.sharer.VehicleSharerPresenterImpl;
import com.privalix.android.ui.sharer.VehicleSharerPresenterImpl_MembersInjector;
import com.privalix.android.ui.sharer.popup.AddSharerPresenterImpl;
import com.privalix.android.ui.sharer.popup.AddSharerPresenterImpl_MembersInjector;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import java.util.HashMap;

import javax.inject.Provider;

public final class NetworkComponentImpl implements AppComponent {

    private Provider<Gson> gson;
    private Provider<HttpLoggingInterceptor> httpLoggingInterceptor;
    private Provider<HashMap<String, String>> headers;
    private Provider<Integer> timeOut;
    private Provider<OkHttpClient> okHttpClient;
    private Provider<Retrofit> retrofit;
    private Provider<ApiService> networkService;

    private NetworkComponentImpl(Builder builder) {
        initialize(builder);
    }

    private MaintenaceFrag05Tab01PresenterImpl injectMaintenaceFrag05Tab01(MaintenaceFrag05Tab01PresenterImpl instance) {
        MaintenaceFrag05Tab01PresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private CenterListPresenter injectMaintenaceFrag05Tab02(CenterListPresenter instance) {
        MaintenaceFrag05Tab02PresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private AroundAsCenterPresenter injectMaintenaceFrag05Tab03(AroundAsCenterPresenter instance) {
        MaintenaceFrag05Tab03PresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private ReserveSchedulePresenter injectMaintenaceFrag06(ReserveSchedulePresenter instance) {
        MaintenaceFrag06PresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private MaintenaceFrag07PresenterImpl injectMaintenaceFrag07(MaintenaceFrag07PresenterImpl instance) {
        MaintenaceFrag07PresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private SendAgreementPresenter injectMaintenace(SendAgreementPresenter instance) {
        MaintenacePresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private MaintenanceDetailPresenterImpl injectMaintenanceDetailPresenter(MaintenanceDetailPresenterImpl instance) {
        MaintenanceDetailPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private MaintenanceListPresenterImpl injectMaintenanceList2(MaintenanceListPresenterImpl instance) {
        MaintenanceListPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private MaintenancePositionPresenterImpl injectMaintenancePosition(MaintenancePositionPresenterImpl instance) {
        MaintenancePositionPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private ManualPresenterImpl injectManual(ManualPresenterImpl instance) {
        ManualPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private MembershipJoin02PresenterImpl injectMembershipJoin02(MembershipJoin02PresenterImpl instance) {
        MembershipJoin02PresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private MembershipJoin03PresenterImpl injectMembershipJoin03(MembershipJoin03PresenterImpl instance) {
        MembershipJoin03PresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private MembershipJoin05PresenterImpl injectMembershipJoin05(MembershipJoin05PresenterImpl instance) {
        MembershipJoin05PresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private MenuPresenterImpl injectMenu2(MenuPresenterImpl instance) {
        MenuPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private ModifyMileagePresenterImpl injectModifyMileage(ModifyMileagePresenterImpl instance) {
        ModifyMileagePresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private ModifyNickNamePresenterImpl injectModifyNickName(ModifyNickNamePresenterImpl instance) {
        ModifyNickNamePresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private MyPresenterImpl injectMy(MyPresenterImpl instance) {
        MyPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private CheckPasswordDialog injectPasswordCheck(CheckPasswordDialog instance) {
        PasswordCheckDialog_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private PinCodeInitPresenterImpl injectPinCodeInit(PinCodeInitPresenterImpl instance) {
        PinCodeInitPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private RemotePresenterImpl injectRemote2(RemotePresenterImpl instance) {
        RemotePresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private ReservationDetailPresenterImpl injectReservationDetail2(ReservationDetailPresenterImpl instance) {
        ReservationDetailPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private ReservationListPresenterImpl injectReservationList2(ReservationListPresenterImpl instance) {
        ReservationListPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private RmKrPresenterImpl injectRmKr(RmKrPresenterImpl instance) {
        RmKrPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private RoutePlanPresenter injectRoutePlaner2(RoutePlanPresenter instance) {
        RoutePlanerPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private SelectPhotoPresenterImpl injectSelectPhoto(SelectPhotoPresenterImpl instance) {
        SelectPhotoPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private SpecPresenterImpl injectSpec2(SpecPresenterImpl instance) {
        SpecPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private StatusListPresenterImpl injectStatusList(StatusListPresenterImpl instance) {
        StatusListPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private TempPassPresenterImpl injectTempPass(TempPassPresenterImpl instance) {
        TempPassPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    public static Builder builder() {
        return new Builder();
    }

    private TidLoginImpl injectTidLogin(TidLoginImpl instance) {
        TidLoginImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    // Each provider is wrapped in DoubleCheck so the network objects are created once per component.
    private void initialize(Builder builder) {
        this.gson = DoubleCheck.provider(NetworkModule_ProvidesGsonFactory.create(builder.networkModule));
        this.httpLoggingInterceptor = DoubleCheck
                .provider(NetworkModule_ProvideHttpLoggingInterceptorFactory.create(builder.networkModule));
        this.headers = DoubleCheck.provider(NetworkModule_GetHeadersFactory.create(builder.networkModule));
        this.timeOut = DoubleCheck.provider(NetworkModule_GetTimeOutFactory.create(builder.networkModule));
        this.okHttpClient = DoubleCheck.provider(NetworkModule_ProvideOkHttpClientDefaultFactory.create(builder.networkModule, this.httpLoggingInterceptor, this.headers, this.timeOut));
        this.retrofit = DoubleCheck.provider(NetworkModule_ProvideRetrofitFactory.create(builder.networkModule, this.gson, this.okHttpClient));
        this.networkService = DoubleCheck
                .provider(NetworkModule_ProvideNetworkServiceFactory.create(builder.networkModule, this.retrofit));
    }

    private VehicleSharerPresenterImpl injectVehicleSharer(VehicleSharerPresenterImpl instance) {
        VehicleSharerPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private AddSharerPresenterImpl injectAddSharer(AddSharerPresenterImpl instance) {
        AddSharerPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private WithdrawPresenter injectWithDraw(WithdrawPresenter instance) {
        WithDrawPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private AirConPresenterImpl injectAirCon(AirConPresenterImpl instance) {
        AirConPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private BenefitPresenterImpl injectBenefit2(BenefitPresenterImpl instance) {
        BenefitPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private ChangePasswordPresenterImpl injectChangePassword(ChangePasswordPresenterImpl instance) {
        ChangePasswordPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private ChangeRegNoPresenterImpl injectChangeRegNo(ChangeRegNoPresenterImpl instance) {
        ChangeRegNoPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private ChargePresenterImpl injectCharge2(ChargePresenterImpl instance) {
        ChargePresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private ChargeSettingPresenterImpl injectChargeSetting(ChargeSettingPresenterImpl instance) {
        ChargeSettingPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private ConnectCarPresenterImpl injectConnectCar2(ConnectCarPresenterImpl instance) {
        ConnectCarPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private CouponListPresenterImpl injectCouponList(CouponListPresenterImpl instance) {
        CouponListPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private CouponTransferPresenterImpl injectCouponTransfer(CouponTransferPresenterImpl instance) {
        CouponTransferPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private DeepLinkPresenterImpl injectDeepLink2(DeepLinkPresenterImpl instance) {
        DeepLinkPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private EditMemberPresenterImpl injectEditMember(EditMemberPresenterImpl instance) {
        EditMemberPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private EnginePresenterImpl injectEngine(EnginePresenterImpl instance) {
        EnginePresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private EstimateDetailPresenterImpl injectEstimateDetail(EstimateDetailPresenterImpl instance) {
        EstimateDetailPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private GigyaEmailDialog injectGigyaEmail(GigyaEmailDialog instance) {
        GigyaEmailDialog_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private HomePresenterImpl injectHome2(HomePresenterImpl instance) {
        HomePresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private LoginPresenterImpl injectLogin2(LoginPresenterImpl instance) {
        LoginPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private MainActivityPresenterImpl injectMainActivity(MainActivityPresenterImpl instance) {
        MainActivityPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private MainPresenterImpl injectMainPresenter(MainPresenterImpl instance) {
        MainPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private MainVehiclesActivityImpl injectMainVehiclesActivity(MainVehiclesActivityImpl instance) {
        MainVehiclesActivityImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private MainVehiclesFragmentImpl injectMainVehiclesFragment(MainVehiclesFragmentImpl instance) {
        MainVehiclesFragmentImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private MaintenaceFrag04PresenterImpl injectMaintenaceFrag04(MaintenaceFrag04PresenterImpl instance) {
        MaintenaceFrag04PresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    @Override
    public void injectTidFragment(TidLoginImpl fragment) {
        injectTidLogin(fragment);
    }

    @Override
    public void injectJoinFragment(MembershipJoin02PresenterImpl fragment) {
        injectMembershipJoin02(fragment);
    }

    @Override
    public void injectRoutePlanerPopup(ChargeSettingPresenterImpl popup) {
        injectChargeSetting(popup);
    }

    @Override
    public void injectReservationPopup(MaintenancePositionPresenterImpl popup) {
        injectMaintenancePosition(popup);
    }

    @Override
    public void injectMyFragment(MyPresenterImpl fragment) {
        injectMy(fragment);
    }

    @Override
    public void injectApplication(MyRenaultApplication application) {
    }

    @Override
    public void injectMaintenanceFragment(ReserveSchedulePresenter fragment) {
        injectMaintenaceFrag06(fragment);
    }

    @Override
    public void injectTempPassFragment(TempPassPresenterImpl fragment) {
        injectTempPass(fragment);
    }

    @Override
    public void injectManualFragment(ManualPresenterImpl fragment) {
        injectManual(fragment);
    }

    @Override
    public void injectDialog(GigyaEmailDialog dialog) {
        injectGigyaEmail(dialog);
    }

    @Override
    public void injectMaintenanceDetail(AroundAsCenterPresenter fragment) {
        injectMaintenaceFrag05Tab03(fragment);
    }

    @Override
    public void injectMaintenanceItem(CenterListPresenter item) {
        injectMaintenaceFrag05Tab02(item);
    }

    @Override
    public void injectDetailsPopup(ModifyNickNamePresenterImpl popup) {
        injectModifyNickName(popup);
    }

    @Override
    public void injectSpecPopup(ChangeRegNoPresenterImpl popup) {
        injectChangeRegNo(popup);
    }

    @Override
    public void injectCouponFragment(CouponListPresenterImpl fragment) {
        injectCouponList(fragment);
    }

    @Override
    public void injectCouponDetailPopup(CouponTransferPresenterImpl popup) {
        injectCouponTransfer(popup);
    }

    @Override
    public void injectDeepLink(DeepLinkPresenterImpl deeplink) {
        injectDeepLink2(deeplink);
    }

    @Override
    public void injectEngineFragment(EnginePresenterImpl fragment) {
        injectEngine(fragment);
    }

    @Override
    public void injectRemote(RemotePresenterImpl remote) {
        injectRemote2(remote);
    }

    @Override
    public void injectSharerPopup(AddSharerPresenterImpl popup) {
        injectAddSharer(popup);
    }

    @Override
    public void injectMyHolder(WithdrawPresenter holder) {
        injectWithDraw(holder);
    }

    @Override
    public void injectCharge(ChargePresenterImpl fragment) {
        injectCharge2(fragment);
    }

    @Override
    public void injectLogin(LoginPresenterImpl fragment) {
        injectLogin2(fragment);
    }

    @Override
    public void injectMyItem(ChangePasswordPresenterImpl item) {
        injectChangePassword(item);
    }

    @Override
    public void injectMain(MainActivityPresenterImpl activity) {
        injectMainActivity(activity);
    }

    @Override
    public void injectMileagePopup(ModifyMileagePresenterImpl popup) {
        injectModifyMileage(popup);
    }

    @Override
    public void injectConnectCar(ConnectCarPresenterImpl fragment) {
        injectConnectCar2(fragment);
    }

    @Override
    public void injectListDetail(MaintenanceDetailPresenterImpl holder) {
        injectMaintenanceDetailPresenter(holder);
    }

    @Override
    public void injectMaintenanceAdapter(MaintenaceFrag04PresenterImpl adapter) {
        injectMaintenaceFrag04(adapter);
    }

    @Override
    public void injectHome(HomePresenterImpl fragment) {
        injectHome2(fragment);
    }

    @Override
    public void injectCarList(MainVehiclesFragmentImpl fragment) {
        injectMainVehiclesFragment(fragment);
    }

    @Override
    public void injectSharer(VehicleSharerPresenterImpl fragment) {
        injectVehicleSharer(fragment);
    }

    @Override
    public void injectMenu(MenuPresenterImpl fragment) {
        injectMenu2(fragment);
    }

    @Override
    public void injectPinCode(PinCodeInitPresenterImpl fragment) {
        injectPinCodeInit(fragment);
    }

    @Override
    public void injectMaintenanceView(MaintenaceFrag05Tab01PresenterImpl fragment) {
        injectMaintenaceFrag05Tab01(fragment);
    }

    @Override
    public void injectBenefit(BenefitPresenterImpl fragment) {
        injectBenefit2(fragment);
    }

    @Override
    public void injectEstimate(EstimateDetailPresenterImpl fragment) {
        injectEstimateDetail(fragment);
    }

    @Override
    public void injectCarListAdapter(MainVehiclesActivityImpl adapter) {
        injectMainVehiclesActivity(adapter);
    }

    @Override
    public void injectMainFragment(MainPresenterImpl fragment) {
        injectMainPresenter(fragment);
    }

    @Override
    public void injectRmkrAgree(RmKrPresenterImpl fragment) {
        injectRmKr(fragment);
    }

    @Override
    public void injectReservationDetail(ReservationDetailPresenterImpl rd) {
        injectReservationDetail2(rd);
    }

    @Override
    public void injectRoutePlaner(RoutePlanPresenter routePlaner) {
        injectRoutePlaner2(routePlaner);
    }

    @Override
    public void injectSpec(SpecPresenterImpl spec) {
        injectSpec2(spec);
    }

    @Override
    public void injectMaintenanceList(MaintenanceListPresenterImpl inquiry) {
        injectMaintenanceList2(inquiry);
    }

    @Override
    public void injectJoinDialog(MembershipJoin03PresenterImpl dialog) {
        injectMembershipJoin03(dialog);
    }

    @Override
    public void injectDialogJ(CheckPasswordDialog dialog) {
        injectPasswordCheck(dialog);
    }

    @Override
    public void injectStatus(StatusListPresenterImpl dialog) {
        injectStatusList(dialog);
    }

    @Override
    public void injectMaintenanceStatusView(SendAgreementPresenter item) {
        injectMaintenace(item);
    }

    @Override
    public void injectJoinB(EditMemberPresenterImpl fragment) {
        injectEditMember(fragment);
    }

    @Override
    public void injectAircon(AirConPresenterImpl fragment) {
        injectAirCon(fragment);
    }

    @Override
    public void injectMaintenanceF(MaintenaceFrag07PresenterImpl frag) {
        injectMaintenaceFrag07(frag);
    }

    @Override
    public void injectJoinE(MembershipJoin05PresenterImpl fragment) {
        injectMembershipJoin05(fragment);
    }

    @Override
    public void injectReservationList(ReservationListPresenterImpl list) {
        injectReservationList2(list);
    }

    @Override
    public void injectPhoto(SelectPhotoPresenterImpl fragment) {
        injectSelectPhoto(fragment);
    }

    public static final class Builder {
        private NetworkModule networkModule;

        private Builder() {
        }

        // Falls back to a default NetworkModule when none was set.
        public AppComponent build() {
            if (this.networkModule == null) {
                this.networkModule = new NetworkModule();
            }
            return new NetworkComponentImpl(this);
        }

        /**
         * Sets the given module on the component being created.
         *
         * @param networkModule the module to be set
         * @return this builder
         */
        public Builder networkModule(NetworkModule networkModule) {
            this.networkModule = Preconditions.checkNotNull(networkModule);
            return this;
        }
    }
}
