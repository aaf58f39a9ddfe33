/*
 * Builds one network stack from a NetworkModule and gives its ApiService to many presenters,
 * dialogs and screens by setting a field on objects that already exist. Builder.build supplies the
 * module, using a default when none was set, and the constructor then wires seven providers in
 * dependency order: Gson, logging interceptor, headers and timeout first, then OkHttpClient from
 * the middle three, Retrofit from Gson and the client, and ApiService from Retrofit. Nothing is
 * built until the first inject call asks for the ApiService, and after that the cached objects are
 * reused. Each public inject overload passes its argument to a private helper, and that helper
 * calls the matching members injector with networkService.get(). injectApplication sets nothing.
 */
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
import com.privalix.android.ui.engine.EnginePresenter;
import com.privalix.android.ui.engine.EnginePresenterImpl_MembersInjector;
import com.privalix.android.ui.join.UserInfoPresenter;
import com.privalix.android.ui.join.EditMemberPresenterImpl_MembersInjector;
import com.privalix.android.ui.join.DiCheckPresenter;
import com.privalix.android.ui.join.MembershipJoin02PresenterImpl_MembersInjector;
import com.privalix.android.ui.join.EmailCheckPresenter;
import com.privalix.android.ui.join.MembershipJoin03PresenterImpl_MembersInjector;
import com.privalix.android.ui.join.JoinPresenter;
import com.privalix.android.ui.join.MembershipJoin05PresenterImpl_MembersInjector;
import com.privalix.android.ui.intro.SplashPresenterImpl;
import com.privalix.android.ui.intro.SplashPresenterImpl_MembersInjector;
import com.privalix.android.ui.login.LoginPresenterImpl;
import com.privalix.android.ui.login.LoginPresenterImpl_MembersInjector;
import com.privalix.android.ui.login.tempPass.TempPassPresenterImpl;
import com.privalix.android.ui.login.tempPass.TempPassPresenterImpl_MembersInjector;
import com.privalix.android.ui.main.MainActivityPresenterImpl;
import com.privalix.android.ui.main.MainActivityPresenterImpl_MembersInjector;
import com.privalix.android.ui.main.MainPresenter;
import com.privalix.android.ui.main.MainPresenterImpl_MembersInjector;
import com.privalix.android.ui.main.aircon.AirConPresenterImpl;
import com.privalix.android.ui.main.aircon.AirConPresenterImpl_MembersInjector;
import com.privalix.android.ui.main.benefit.CouponListPresenter;
import com.privalix.android.ui.main.benefit.BenefitPresenterImpl_MembersInjector;
import com.privalix.android.ui.main.benefit.coupon.CouponListPresenterImpl_MembersInjector;
import com.privalix.android.ui.main.benefit.coupon.detail.popup.CouponTransferPresenterImpl;
import com.privalix.android.ui.main.benefit.coupon.detail.popup.CouponTransferPresenterImpl_MembersInjector;
import com.privalix.android.ui.main.carList.CarListPresenter;
import com.privalix.android.ui.main.carList.MainVehiclesActivityImpl_MembersInjector;
import com.privalix.android.ui.main.carList.AddVehiclePresenter;
import com.privalix.android.ui.main.carList.MainVehiclesFragmentImpl_MembersInjector;
import com.privalix.android.ui.main.charge.ChargePresenter;
import com.privalix.android.ui.main.charge.ChargePresenterImpl_MembersInjector;
import com.privalix.android.ui.main.details.manual.ManualPresenter;
import com.privalix.android.ui.main.details.manual.ManualPresenterImpl_MembersInjector;
import com.privalix.android.ui.main.details.mileage.popup.MileagePresenter;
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
import com.privalix.android.ui.main.my.ChangePwPresenter;
import com.privalix.android.ui.main.my.ChangePasswordPresenterImpl_MembersInjector;
import com.privalix.android.ui.main.my.MyPresenter;
import com.privalix.android.ui.main.my.MyPresenterImpl_MembersInjector;
import com.privalix.android.ui.main.my.WithDrawPresenterImpl_MembersInjector;
import com.privalix.android.ui.main.my.WithdrawPresenter;
import com.privalix.android.ui.main.photo.SelectPhotoPresenterImpl;
import com.privalix.android.ui.main.photo.SelectPhotoPresenterImpl_MembersInjector;
import com.privalix.android.ui.main.rmkrAgree.RmKrPresenterImpl;
import com.privalix.android.ui.main.rmkrAgree.RmKrPresenterImpl_MembersInjector;
import com.privalix.android.ui.main.routePlaner.RoutePlanerPresenterImpl_MembersInjector;
import com.privalix.android.ui.main.routePlaner.RoutePlanPresenter;
import com.privalix.android.ui.main.routePlaner.popup.ChargeSettingPresenter;
import com.privalix.android.ui.main.routePlaner.popup.ChargeSettingPresenterImpl_MembersInjector;
import com.privalix.android.ui.main.tid.TidLoginImpl;
import com.privalix.android.ui.main.tid.TidLoginImpl_MembersInjector;
import com.privalix.android.ui.maintenance.CenterListPresenter;
import com.privalix.android.ui.maintenance.AroundAsCenterPresenter;
import com.privalix.android.ui.maintenance.ReserveSchedulePresenter;
import com.privalix.android.ui.maintenance.PartsListPresenter;
import com.privalix.android.ui.maintenance.MaintenaceFrag04PresenterImpl_MembersInjector;
import com.privalix.android.ui.maintenance.ServiceCenterPresenter;
import com.privalix.android.ui.maintenance.MaintenaceFrag05Tab01PresenterImpl_MembersInjector;
import com.privalix.android.ui.maintenance.MaintenaceFrag05Tab02PresenterImpl_MembersInjector;
import com.privalix.android.ui.maintenance.MaintenaceFrag05Tab03PresenterImpl_MembersInjector;
import com.privalix.android.ui.maintenance.MaintenaceFrag06PresenterImpl_MembersInjector;
import com.privalix.android.ui.maintenance.SendReservePresenter;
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
import com.privalix.android.ui.remote.RemoteActionPresenter;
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

/**
 * The caller must construct each target object first and then pass it to inject; this class never
 * creates presenters itself, it only fills in their ApiService field.
 */
public final class DaggerApplicationComponent implements AppComponent {

    /**
     * All seven providers are assigned only in initialize, which the constructor calls once, so
     * none is null after construction; they are not final, but nothing else in this class writes
     * them.
     */
    private Provider<Gson> gson;
    private Provider<HttpLoggingInterceptor> httpLoggingInterceptor;
    /**
     * The headers map is produced once by the module and handed to the OkHttpClient factory
     * through this provider, so one component's client is always built from the same map instance.
     */
    private Provider<HashMap<String, String>> headers;
    private Provider<Integer> timeOut;
    private Provider<OkHttpClient> okHttpClient;
    private Provider<Retrofit> retrofit;
    /**
     * This is the end of the provider chain, and it is the only provider the inject helpers read.
     * Because it is memoized, every object injected through one component receives the same
     * ApiService instance, and through it the same Retrofit and OkHttpClient.
     */
    private Provider<ApiService> networkService;

    /**
     * The constructor is private, so the only way to get an instance is Builder.build, which makes
     * sure networkModule is non-null before initialize passes it to every factory.
     */
    private DaggerApplicationComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * The ApiService is fetched before the injector is called, so if building the network stack
     * throws here, the exception leaves inject and the instance's field is never set. The helper
     * returns the same reference it received; the public inject overloads ignore that return
     * value.
     */
    private ServiceCenterPresenter injectMaintenaceFrag05Tab01(ServiceCenterPresenter instance) {
        MaintenaceFrag05Tab01PresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    /**
     * On a fresh component, whichever helper runs first pays for building Gson, the interceptor,
     * the client, Retrofit and the ApiService. Every later helper call only reads the cached
     * ApiService.
     */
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

    private SendReservePresenter injectMaintenaceFrag07(SendReservePresenter instance) {
        MaintenaceFrag07PresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private SendAgreementPresenter injectMaintenace(SendAgreementPresenter instance) {
        MaintenacePresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    /**
     * Its only caller is inject(MaintenanceDetailPresenterImpl). Each helper pairs one target type
     * with one members injector class, so renaming or splitting a target type means updating that
     * pairing here too.
     */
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

    private ManualPresenter injectManual(ManualPresenter instance) {
        ManualPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    /**
     * The helper names and the types they accept do not follow one pattern; for example, this one
     * takes a DiCheckPresenter. Go by the parameter type to find which overload leads here.
     */
    private DiCheckPresenter injectMembershipJoin02(DiCheckPresenter instance) {
        MembershipJoin02PresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private EmailCheckPresenter injectMembershipJoin03(EmailCheckPresenter instance) {
        MembershipJoin03PresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private JoinPresenter injectMembershipJoin05(JoinPresenter instance) {
        MembershipJoin05PresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private MenuPresenterImpl injectMenu2(MenuPresenterImpl instance) {
        MenuPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private MileagePresenter injectModifyMileage(MileagePresenter instance) {
        ModifyMileagePresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private ModifyNickNamePresenterImpl injectModifyNickName(ModifyNickNamePresenterImpl instance) {
        ModifyNickNamePresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private MyPresenter injectMy(MyPresenter instance) {
        MyPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    /**
     * A dialog, not a presenter, gets the same ApiService here. The dialog instance must already
     * be constructed, and only its ApiService field is set.
     */
    private CheckPasswordDialog injectPasswordCheck(CheckPasswordDialog instance) {
        PasswordCheckDialog_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private PinCodeInitPresenterImpl injectPinCodeInit(PinCodeInitPresenterImpl instance) {
        PinCodeInitPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private RemoteActionPresenter injectRemote2(RemoteActionPresenter instance) {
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

    /**
     * The routing presenter shares the component-wide ApiService with every other target; nothing
     * here makes a separate client for it.
     */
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

    /**
     * This is the only way to get a Builder, because its constructor is private. The typical chain
     * is builder(), then an optional setModule, then build().
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Its only caller is inject(TidLoginImpl), and it follows the same fetch-then-set order as
     * every other helper in this class.
     */
    private TidLoginImpl injectTidLogin(TidLoginImpl instance) {
        TidLoginImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    // Each provider is wrapped in DoubleCheck so the network objects are created once per component.
    private void initialize(Builder builder) {
        // Gson depends only on the module. It is assigned before Retrofit because the Retrofit
        // factory reads this.gson when that line runs.
        this.gson = DoubleCheck.provider(NetworkModule_ProvidesGsonFactory.create(builder.networkModule));
        // The interceptor, the headers and the timeout have no dependencies on each other, so
        // these three lines can be reordered among themselves, but all three must stay above the
        // OkHttpClient line.
        this.httpLoggingInterceptor = DoubleCheck
                .provider(NetworkModule_ProvideHttpLoggingInterceptorFactory.create(builder.networkModule));
        this.headers = DoubleCheck.provider(NetworkModule_GetHeadersFactory.create(builder.networkModule));
        this.timeOut = DoubleCheck.provider(NetworkModule_GetTimeOutFactory.create(builder.networkModule));
        // The factory receives the provider objects, not their values, so creating it does not yet
        // build the interceptor, headers or timeout. It does read the three fields at this moment,
        // though, so moving this line above them would hand it null references.
        this.okHttpClient = DoubleCheck.provider(NetworkModule_ProvideOkHttpClientDefaultFactory.create(builder.networkModule, this.httpLoggingInterceptor, this.headers, this.timeOut));
        // Retrofit needs both the Gson and client providers, so this line must come after both are
        // assigned. The single client built here is reused by every Retrofit request this
        // component makes.
        this.retrofit = DoubleCheck.provider(NetworkModule_ProvideRetrofitFactory.create(builder.networkModule, this.gson, this.okHttpClient));
        // Trace of the first networkService.get(): the service factory calls retrofit.get(), which
        // calls gson.get() and okHttpClient.get(); the client in turn calls
        // httpLoggingInterceptor.get(), headers.get() and timeOut.get(). A second get() returns
        // the cached ApiService and builds nothing. DoubleCheck also locks, so two threads calling
        // get() first at the same time still get one instance.
        this.networkService = DoubleCheck
                .provider(NetworkModule_ProvideNetworkServiceFactory.create(builder.networkModule, this.retrofit));
    }

    /**
     * This helper and the next one, injectAddSharer, both receive the same ApiService instance, so
     * a sharer screen and its popup work through one shared client.
     */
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

    /**
     * This takes the CouponListPresenter imported from the benefit package and uses
     * BenefitPresenterImpl_MembersInjector. The other CouponListPresenter type, in benefit.coupon,
     * goes through injectCouponList.
     */
    private CouponListPresenter injectBenefit2(CouponListPresenter instance) {
        BenefitPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private ChangePwPresenter injectChangePassword(ChangePwPresenter instance) {
        ChangePasswordPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private ChangeRegNoPresenterImpl injectChangeRegNo(ChangeRegNoPresenterImpl instance) {
        ChangeRegNoPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private ChargePresenter injectCharge2(ChargePresenter instance) {
        ChargePresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private ChargeSettingPresenter injectChargeSetting(ChargeSettingPresenter instance) {
        ChargeSettingPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private ConnectCarPresenterImpl injectConnectCar2(ConnectCarPresenterImpl instance) {
        ConnectCarPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    /**
     * The fully qualified name is needed because the simple name CouponListPresenter already
     * refers to the imported type from the benefit package. Removing the qualification would make
     * this method target the wrong class.
     */
    private com.privalix.android.ui.main.benefit.coupon.CouponListPresenter injectCouponList(com.privalix.android.ui.main.benefit.coupon.CouponListPresenter instance) {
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

    private UserInfoPresenter injectEditMember(UserInfoPresenter instance) {
        EditMemberPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private EnginePresenter injectEngine(EnginePresenter instance) {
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

    private MainPresenter injectMainPresenter(MainPresenter instance) {
        MainPresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private CarListPresenter injectMainVehiclesActivity(CarListPresenter instance) {
        MainVehiclesActivityImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private AddVehiclePresenter injectMainVehiclesFragment(AddVehiclePresenter instance) {
        MainVehiclesFragmentImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    private PartsListPresenter injectMaintenaceFrag04(PartsListPresenter instance) {
        MaintenaceFrag04PresenterImpl_MembersInjector.injectMNetworkApiService(instance, networkService.get());
        return instance;
    }

    /**
     * Java chooses among the inject overloads at compile time from the argument's declared type. A
     * reference declared as a supertype that no overload accepts will not compile, and the runtime
     * class does not change which overload runs.
     */
    @Override
    public void inject(TidLoginImpl fragment) {
        injectTidLogin(fragment);
    }

    @Override
    public void inject(DiCheckPresenter fragment) {
        injectMembershipJoin02(fragment);
    }

    @Override
    public void inject(ChargeSettingPresenter popup) {
        injectChargeSetting(popup);
    }

    @Override
    public void inject(MaintenancePositionPresenterImpl popup) {
        injectMaintenancePosition(popup);
    }

    @Override
    public void inject(MyPresenter fragment) {
        injectMy(fragment);
    }

    /**
     * This receives the application but sets nothing on it. Calling it has no effect and does not
     * start building any network object.
     */
    @Override
    public void injectApplication(MyRenaultApplication application) {
    }

    @Override
    public void inject(ReserveSchedulePresenter fragment) {
        injectMaintenaceFrag06(fragment);
    }

    @Override
    public void inject(TempPassPresenterImpl fragment) {
        injectTempPass(fragment);
    }

    @Override
    public void inject(ManualPresenter fragment) {
        injectManual(fragment);
    }

    @Override
    public void inject(GigyaEmailDialog dialog) {
        injectGigyaEmail(dialog);
    }

    @Override
    public void inject(AroundAsCenterPresenter fragment) {
        injectMaintenaceFrag05Tab03(fragment);
    }

    @Override
    public void inject(CenterListPresenter item) {
        injectMaintenaceFrag05Tab02(item);
    }

    @Override
    public void inject(ModifyNickNamePresenterImpl popup) {
        injectModifyNickName(popup);
    }

    @Override
    public void inject(ChangeRegNoPresenterImpl popup) {
        injectChangeRegNo(popup);
    }

    /**
     * There are two overloads with the simple name CouponListPresenter. This one matches only
     * references declared with the benefit.coupon type; a reference declared with the benefit
     * package type goes to the overload that calls injectBenefit2.
     */
    @Override
    public void inject(com.privalix.android.ui.main.benefit.coupon.CouponListPresenter fragment) {
        injectCouponList(fragment);
    }

    @Override
    public void inject(CouponTransferPresenterImpl popup) {
        injectCouponTransfer(popup);
    }

    @Override
    public void inject(DeepLinkPresenterImpl deeplink) {
        injectDeepLink2(deeplink);
    }

    @Override
    public void inject(EnginePresenter fragment) {
        injectEngine(fragment);
    }

    @Override
    public void inject(RemoteActionPresenter remote) {
        injectRemote2(remote);
    }

    @Override
    public void inject(AddSharerPresenterImpl popup) {
        injectAddSharer(popup);
    }

    /**
     * Like every overload, this only delegates. The result of the helper is dropped because the
     * object passed in is changed in place.
     */
    @Override
    public void inject(WithdrawPresenter holder) {
        injectWithDraw(holder);
    }

    @Override
    public void inject(ChargePresenter fragment) {
        injectCharge2(fragment);
    }

    @Override
    public void inject(LoginPresenterImpl fragment) {
        injectLogin2(fragment);
    }

    @Override
    public void inject(ChangePwPresenter item) {
        injectChangePassword(item);
    }

    @Override
    public void inject(MainActivityPresenterImpl activity) {
        injectMainActivity(activity);
    }

    @Override
    public void inject(MileagePresenter popup) {
        injectModifyMileage(popup);
    }

    @Override
    public void inject(ConnectCarPresenterImpl fragment) {
        injectConnectCar2(fragment);
    }

    /**
     * A MaintenanceDetailPresenterImpl reference always lands here, whatever name the caller gives
     * the variable.
     */
    @Override
    public void inject(MaintenanceDetailPresenterImpl holder) {
        injectMaintenanceDetailPresenter(holder);
    }

    @Override
    public void inject(PartsListPresenter adapter) {
        injectMaintenaceFrag04(adapter);
    }

    @Override
    public void inject(HomePresenterImpl fragment) {
        injectHome2(fragment);
    }

    @Override
    public void inject(AddVehiclePresenter fragment) {
        injectMainVehiclesFragment(fragment);
    }

    @Override
    public void inject(VehicleSharerPresenterImpl fragment) {
        injectVehicleSharer(fragment);
    }

    @Override
    public void inject(MenuPresenterImpl fragment) {
        injectMenu2(fragment);
    }

    @Override
    public void inject(PinCodeInitPresenterImpl fragment) {
        injectPinCodeInit(fragment);
    }

    @Override
    public void inject(ServiceCenterPresenter fragment) {
        injectMaintenaceFrag05Tab01(fragment);
    }

    /**
     * This CouponListPresenter is the imported benefit package type and goes to
     * BenefitPresenterImpl_MembersInjector. It is easy to mix up with the fully qualified overload
     * above.
     */
    @Override
    public void inject(CouponListPresenter fragment) {
        injectBenefit2(fragment);
    }

    @Override
    public void inject(EstimateDetailPresenterImpl fragment) {
        injectEstimateDetail(fragment);
    }

    /**
     * This accepts a CarListPresenter and routes it to MainVehiclesActivityImpl_MembersInjector
     * through injectMainVehiclesActivity, so the parameter name does not tell you the target type.
     */
    @Override
    public void inject(CarListPresenter adapter) {
        injectMainVehiclesActivity(adapter);
    }

    @Override
    public void inject(MainPresenter fragment) {
        injectMainPresenter(fragment);
    }

    @Override
    public void inject(RmKrPresenterImpl fragment) {
        injectRmKr(fragment);
    }

    @Override
    public void inject(ReservationDetailPresenterImpl rd) {
        injectReservationDetail2(rd);
    }

    @Override
    public void inject(RoutePlanPresenter routePlaner) {
        injectRoutePlaner2(routePlaner);
    }

    @Override
    public void inject(SpecPresenterImpl spec) {
        injectSpec2(spec);
    }

    @Override
    public void inject(MaintenanceListPresenterImpl inquiry) {
        injectMaintenanceList2(inquiry);
    }

    @Override
    public void inject(EmailCheckPresenter dialog) {
        injectMembershipJoin03(dialog);
    }

    /**
     * The dialog path works the same way as the presenter paths: the first call on a new component
     * builds the network stack, and later calls reuse it.
     */
    @Override
    public void inject(CheckPasswordDialog dialog) {
        injectPasswordCheck(dialog);
    }

    @Override
    public void inject(StatusListPresenterImpl dialog) {
        injectStatusList(dialog);
    }

    @Override
    public void inject(SendAgreementPresenter item) {
        injectMaintenace(item);
    }

    @Override
    public void inject(UserInfoPresenter fragment) {
        injectEditMember(fragment);
    }

    @Override
    public void inject(AirConPresenterImpl fragment) {
        injectAirCon(fragment);
    }

    @Override
    public void inject(SendReservePresenter frag) {
        injectMaintenaceFrag07(frag);
    }

    @Override
    public void inject(JoinPresenter fragment) {
        injectMembershipJoin05(fragment);
    }

    @Override
    public void inject(ReservationListPresenterImpl list) {
        injectReservationList2(list);
    }

    @Override
    public void inject(SelectPhotoPresenterImpl fragment) {
        injectSelectPhoto(fragment);
    }

    /**
     * This overload calls the members injector directly instead of going through a private helper.
     * The effect is the same: it reads the shared ApiService and sets it on the presenter.
     */
    @Override
    public void inject(SplashPresenterImpl presenter) {
        SplashPresenterImpl_MembersInjector.injectMNetworkApiService(presenter, networkService.get());
    }

    /**
     * The builder holds one optional NetworkModule. Every provider the component builds gets its
     * configuration from that module.
     */
    public static final class Builder {
        /**
         * This stays null until setModule is called; build replaces null with a new default
         * module.
         */
        private NetworkModule networkModule;

        private Builder() {
        }

        // Falls back to a default NetworkModule when none was set.
        public AppComponent build() {
            // Once build has filled in a default, calling build again on the same builder reuses
            // that NetworkModule. Each call still makes a new component with its own memoized
            // providers, so two components built this way hold separate OkHttpClient, Retrofit and
            // ApiService instances.
            if (this.networkModule == null) {
                this.networkModule = new NetworkModule();
            }
            return new DaggerApplicationComponent(this);
        }

        /**
         * Sets the given module on the component being created.
         *
         * @param networkModule the module to be set
         * @return this builder
         */
        public Builder setModule(NetworkModule networkModule) {
            // Preconditions.checkNotNull throws NullPointerException for null, so null cannot be
            // used to ask for the default module; skip this call instead. Calling it twice keeps
            // only the last module.
            this.networkModule = Preconditions.checkNotNull(networkModule);
            // It returns this so calls can be chained, for example
            // builder().setModule(module).build().
            return this;
        }
    }
}
