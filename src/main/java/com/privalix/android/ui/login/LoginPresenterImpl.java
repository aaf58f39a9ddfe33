/*
 * Drives the login screen's network calls. Each public method builds request parameters, mostly
 * using the consolidation value from AppPreferences, and calls the injected ApiService on the io
 * scheduler. Results arrive on the Android main thread at callback objects that update the
 * LoginView. Subscriptions are handed to addDisposable from BasePresenter. Each load method throws
 * if mNetworkApiService is still null, so the constructor, including the component injection at
 * its end, must finish before any of them runs. Each nested Consumer class holds the view and
 * turns one outcome, either data or a Throwable, into view calls such as hideLoading, showError or
 * a loaded-data callback.
 */
package com.privalix.android.ui.login;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.google.firebase.iid.FirebaseInstanceId;
import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.ui.helpers.SessionManager;
import com.privalix.android.logging.Logger;
import com.privalix.android.data.BannerData;
import com.privalix.android.data.CommonData;
import com.privalix.android.data.LoginData;
import com.privalix.android.data.PushInfoData;
import com.privalix.android.data.TotalUserData;
import com.privalix.android.data.VehiclesData;
import com.privalix.android.g.ApiService;
import com.privalix.android.g.ServerConfig;
import com.privalix.android.prefs.Analytics;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.prefs.PasswordHasher;
import com.privalix.android.ui.login.branch.LoginBranchHelper;
import com.privalix.android.ui.utils.FormatUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

import javax.inject.Inject;

public final class LoginPresenterImpl extends BasePresenter<LoginView> {
  /**
   * Filled by the application component's inject call in the constructor; it is public so the
   * members injector can assign it directly.
   */
  @Inject
  public ApiService mNetworkApiService;
  private LoginView loginView;
  /**
   * Built from the application singleton's context, not from the Application passed in; every
   * request reads its consolidation value from here.
   */
  private AppPreferences preferences;

  public LoginPresenterImpl(LoginView loginView, Application applicationComponent) {
    super(loginView);
    // Kotlin intrinsic checks throw at once on a null argument, instead of the failure surfacing
    // later inside a callback.
    Intrinsics.checkParameterIsNotNull(loginView, "loginView");
    Intrinsics.checkParameterIsNotNull(applicationComponent, "applicationComponent");
    this.loginView = loginView;
    this.preferences = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());

    ((MyRenaultApplication) applicationComponent).getApplicationComponent().inject(this);
  }

  public final LoginView getLoginView() {
    return loginView;
  }

  /**
   * Fetches the intro-location banners and shows only the first one; no loading indicator is shown
   * here, but both callbacks call hideLoading.
   */
  public void loadLoginBanner() {
    LoginView view = this.loginView;
    ApiService networkApiService = this.mNetworkApiService;
    // the service is injected by Dagger; fail like an uninitialized lateinit property
    if (networkApiService == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mNetworkApiService");
      throw null;
    }
    Disposable disposable = networkApiService.getBanners("4", ServerConfig.Location.LOC_INTRO.getCode(), Analytics.getBrand(), this.preferences.getConsolidation())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BannerSuccessCallback<>(view), new BannerErrorCallback<>(view));
    addDisposable(disposable);
  }

  /**
   * Registers this device for push and reads back its notification settings. The app id and
   * Firebase instance id are hashed with PasswordHasher before sending, while the push token goes
   * as is. onPushInfoUpdated fires on success and on failure alike, so the caller continues either
   * way.
   */
  public void sendPushInfo(String userId) {
    Intrinsics.checkParameterIsNotNull(userId, "userId");
    LoginView view = this.loginView;
    Context context = MyRenaultApplication.Companion.getInstance().getAppContext();
    // A fresh preferences instance, separate from the field; it is also handed to the success
    // callback, which writes the returned settings into it.
    AppPreferences prefs = AppPreferences.factory.create(context);
    HashMap<String, String> param = new HashMap<>();
    PasswordHasher hasher = new PasswordHasher();
    String value = context.getPackageName();

    Intrinsics.checkExpressionValueIsNotNull(value, "context.packageName");
    param.put("appId", hasher.hash(value));
    param.put("appVersion", SessionManager.getAppVersionName(context));
    hasher = new PasswordHasher();
    FirebaseInstanceId id = FirebaseInstanceId.getInstance();
    Intrinsics.checkExpressionValueIsNotNull(id, "FirebaseInstanceId.getInstance()");
    value = id.getId();
    Intrinsics.checkExpressionValueIsNotNull(value, "FirebaseInstanceId.getInstance().id");
    param.put("deviceId", hasher.hash(value));
    param.put("cuid", prefs.getPushToken());
    param.put("systemName", "A");
    param.put("systemVersion", Build.VERSION.RELEASE);
    param.put("consolidation", prefs.getConsolidation());
    Logger.logError(String.valueOf(param));
    ApiService networkApiService = this.mNetworkApiService;
    if (networkApiService == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mNetworkApiService");
      throw null;
    }

    Disposable disposable = networkApiService.getPushSetting(param).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(new PushInfoSuccessCallback<>(prefs, view), new PushInfoErrorCallback<>(view));
    addDisposable(disposable);
  }

  /**
   * Loads a single vehicle by VIN and passes the first entry of the response to showVehicleData;
   * on failure it logs the message and shows a fixed error text.
   */
  public void loadVehicle(String vin) {
    Intrinsics.checkParameterIsNotNull(vin, "vin");
    LoginView view = this.loginView;
    ApiService networkApiService = this.mNetworkApiService;
    if (networkApiService == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mNetworkApiService");
      throw null;
    }

    Disposable disposable = networkApiService.getVehicle("3", vin, this.preferences.getConsolidation())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new VehiclesSuccessCallback<>(view), new VehiclesErrorCallback<>(view));
    addDisposable(disposable);
  }

  /**
   * Shows loading, fetches the account's vehicle list and stores it into the caller's
   * TotalUserData. That same object then goes to onVehiclesLoaded, so the view receives the user
   * data with its vehicles filled in. On failure the server error text goes through
   * VehiclesErrorMessageHandler and loading is hidden.
   */
  public void loadVehicles(final TotalUserData totalUserData) {
    Intrinsics.checkParameterIsNotNull(totalUserData, "totalUserData");
    loginView.showLoading();
    Logger.logDebugTagged(">>>>>>>>.consolidation>>>>>>>>>>", String.valueOf(preferences.getConsolidation()));
    ApiService networkApiService = this.mNetworkApiService;
    if (networkApiService == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mNetworkApiService");
      throw null;
    }
    Disposable disposable = networkApiService.getVehiclesMergeGigya("3", "N",
            this.preferences.getConsolidation()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<VehiclesData>() {
              @Override
              public final void accept(VehiclesData data) {
                AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
                LoginView view = getLoginView();
                VehiclesData result = data;
                Logger.logDebugTagged("getVehicles", "Result : " + result);
                // Mutates the passed object; the parameter is final so the anonymous Consumer can
                // capture it.
                totalUserData.setVehiclesData(data);
                view.onVehiclesLoaded(totalUserData);
              }
            }, new Consumer<Throwable>() {
              @Override
              public final void accept(Throwable error) {
                LoginView view = getLoginView();
                FormatUtils.FormatUtilsCompanion companion = FormatUtils.companion;
                Intrinsics.checkExpressionValueIsNotNull(error, "error");
                companion.handleServerError(error, new VehiclesErrorMessageHandler(view));
                view.hideLoading();
              }
            });
    addDisposable(disposable);
  }

  /**
   * Calls the password-extension update and only clears the loading indicator, whatever the
   * outcome; the response body is not read.
   */
  public void loadPasswordExtension() {
    loginView.showLoading();
    ApiService networkApiService = this.mNetworkApiService;
    if (networkApiService == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mNetworkApiService");
      throw null;
    }
    Disposable disposable = networkApiService.updatePasswordExtension(this.preferences.getConsolidation())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<CommonData>() {
              @Override
              public final void accept(CommonData data) {
                getLoginView().hideLoading();
              }
            }, new Consumer<Throwable>() {
              @Override
              public final void accept(Throwable error) {
                getLoginView().hideLoading();
              }
            });
    addDisposable(disposable);
  }

  /**
   * Sends the credentials together with device, OS and brand details; userid goes under the email
   * key and osType is the fixed value A. On success the result and the view are passed to
   * LoginBranchHelper.startLogin; on error the server message is shown and loading is hidden.
   */
  public void login(String autoLoginChecked, String password, String userid) {
    Intrinsics.checkParameterIsNotNull(autoLoginChecked, "autoLoginChecked");
    Intrinsics.checkParameterIsNotNull(password, "password");
    Intrinsics.checkParameterIsNotNull(userid, "userid");
    LoginView loginView = this.loginView;
    loginView.showLoading();
    HashMap<String, String> param = new HashMap<>();
    param.put("autoLoginChecked", autoLoginChecked);
    param.put("password", password);
    param.put("email", userid);
    param.put("deviceModel", Build.MODEL);
    param.put("osType", "A");
    // osVer is the numeric SDK level, for example 30, not the release string that sendPushInfo
    // sends as systemVersion.
    param.put("osVer", String.valueOf(Build.VERSION.SDK_INT));
    param.put("appVer", "1.1.4");
    param.put("brnd", Analytics.getBrand());
    param.put("consolidation", preferences.getConsolidation());

    ApiService networkApiService = this.mNetworkApiService;
    if (networkApiService == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mNetworkApiService");
      throw null;
    }
    Disposable disposable = networkApiService.login(param, "3").subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new LoginSuccessCallback<>(loginView), new LoginErrorCallback<>(loginView));
    addDisposable(disposable);
  }

  /**
   * Hides loading first, then shows the first banner only if the list is non-empty; an empty list
   * leaves the screen without a banner and is not treated as an error.
   */
  static final class BannerSuccessCallback<T> implements Consumer<BannerData> {
    final LoginView loginView;

    BannerSuccessCallback(LoginView loginView) {
      this.loginView = loginView;
    }

    @Override
    public final void accept(BannerData data) {
      BannerData result = data;
      Logger.logDebugTagged("getLoginBg", "Result : " + result);
      loginView.hideLoading();

      if (data.getData().size() > 0) {
        LoginView view = loginView;
        Object banner = data.getData().get(0);
        Intrinsics.checkExpressionValueIsNotNull(banner, "result.data[0]");
        view.onBannerLoaded((BannerData.Data) banner);
      }

    }
  }

  /**
   * Logs the result and hands it, together with the view, to LoginBranchHelper.startLogin; loading
   * is not hidden here.
   */
  static final class LoginSuccessCallback<T> implements Consumer<LoginData> {
    final LoginView loginView;

    LoginSuccessCallback(LoginView loginView) {
      this.loginView = loginView;
    }

    @Override
    public final void accept(LoginData data) {
      LoginData result = data;
      Logger.logError("Login Result : " + result);
      LoginBranchHelper.LoginBranchCompanion companion = LoginBranchHelper.companion;
      LoginView view = loginView;
      Intrinsics.checkExpressionValueIsNotNull(result, "result");
      companion.startLogin(view, result);
    }
  }

  /**
   * Banner failures are silent: loading is hidden and no error is shown.
   */
  static final class BannerErrorCallback<T> implements Consumer<Throwable> {
    final LoginView loginView;

    BannerErrorCallback(LoginView loginView) {
      this.loginView = loginView;
    }

    @Override
    public final void accept(Throwable error) {
      loginView.hideLoading();
    }
  }

  /**
   * Assumes the response list has at least one entry, and shows only the first.
   */
  static final class VehiclesSuccessCallback<T> implements Consumer<VehiclesData> {
    final LoginView loginView;

    VehiclesSuccessCallback(LoginView loginView) {
      this.loginView = loginView;
    }

    @Override
    public final void accept(VehiclesData data) {
      VehiclesData result = data;
      Logger.logDebugTagged("getVehicle", "Result : " + result);
      Object first = data.getData().get(0);
      Intrinsics.checkExpressionValueIsNotNull(first, "result.data[0]");
      VehiclesData.Data vehicle = (VehiclesData.Data) first;
      loginView.showVehicleData(vehicle);
    }
  }

  /**
   * Routes the Throwable through handleServerError with a handler that shows each message it
   * receives on the view, then hides loading.
   */
  static final class LoginErrorCallback<T> implements Consumer<Throwable> {
    final LoginView loginView;

    LoginErrorCallback(LoginView loginView) {
      this.loginView = loginView;
    }

    @Override
    public final void accept(Throwable error) {
      FormatUtils.FormatUtilsCompanion companion = FormatUtils.companion;
      Intrinsics.checkExpressionValueIsNotNull(error, "error");

      // forwards the server error message to the view
      final class LoginErrorMessageHandler extends Lambda<Unit> implements Function1<String, Unit> {
        /**
         * super(1) gives the Kotlin Lambda an arity of one, matching Function1.
         */
        LoginErrorMessageHandler() {
          super(1);
        }

        @Override
        public Unit invoke(String msg) {
          this.showMessage(msg);
          return Unit.INSTANCE;
        }

        public final void showMessage(String msg) {
          Intrinsics.checkParameterIsNotNull(msg, "msg");
          // LoginErrorCallback.this reaches the enclosing callback instance, because this local
          // class sits inside its accept method.
          LoginErrorCallback.this.loginView.showError(msg);
        }
      }
      companion.handleServerError(error, new LoginErrorMessageHandler());
      loginView.hideLoading();
    }
  }

  /**
   * Copies the overall notification flag, the five channel flags, the badge count and the
   * location-info flag into the preferences passed from sendPushInfo, then notifies the view.
   */
  static final class PushInfoSuccessCallback<T> implements Consumer<PushInfoData> {
    final AppPreferences preferences;
    final LoginView loginView;

    PushInfoSuccessCallback(AppPreferences preferences, LoginView loginView) {
      this.preferences = preferences;
      this.loginView = loginView;
    }

    @Override
    public final void accept(PushInfoData data) {
      Logger.logError("pushInfoService : " + data);
      PushInfoData.Data info = data.getData();
      preferences.setPushNotiYn(info.getNotiSetYn());
      preferences.setPushNotiCh01Yn(info.getDtlNotiSet1Yn());
      preferences.setPushNotiCh02Yn(info.getDtlNotiSet2Yn());
      preferences.setPushNotiCh03Yn(info.getDtlNotiSet3Yn());
      preferences.setPushNotiCh04Yn(info.getDtlNotiSet4Yn());
      preferences.setPushNotiCh05Yn(info.getDtlNotiSet5Yn());
      preferences.setPushBadgeCount(info.getBadgeCnt());
      preferences.setLocationInfoYn(info.getLocInfoUseYn());
      loginView.onPushInfoUpdated();
    }
  }

  /**
   * A failure is not reported as an error; the view gets the same onPushInfoUpdated call as on
   * success, so the flow continues.
   */
  static final class PushInfoErrorCallback<T> implements Consumer<Throwable> {
    final LoginView loginView;

    PushInfoErrorCallback(LoginView loginView) {
      this.loginView = loginView;
    }

    @Override
    public final void accept(Throwable error) {
      loginView.onPushInfoUpdated();
    }
  }

  /**
   * Logs the exception message, hides loading and shows a fixed message instead of the server
   * text, unlike the error handler in loadVehicles.
   */
  static final class VehiclesErrorCallback<T> implements Consumer<Throwable> {
    final LoginView loginView;

    VehiclesErrorCallback(LoginView loginView) {
      this.loginView = loginView;
    }

    @Override
    public final void accept(Throwable error) {
      String message = error.getMessage();
      Logger.logDebugTagged("getVehicle", "error : " + message);
      loginView.hideLoading();
      loginView.showError("차량 정보를 가져오는 도중 오류가 발생 하였습니다.");
    }
  }

  // forwards the server error message to the view
  static final class VehiclesErrorMessageHandler extends Lambda<Unit> implements Function1<String, Unit> {
    final LoginView loginView;

    VehiclesErrorMessageHandler(LoginView loginView) {
      super(1);
      this.loginView = loginView;
    }

    /**
     * Kotlin calls invoke, which delegates to showMessage and returns Unit.INSTANCE as a Function1
     * must.
     */
    @Override
    public Unit invoke(String msg) {
      this.showMessage(msg);
      return Unit.INSTANCE;
    }

    public final void showMessage(String msg) {
      // A null message throws here, before it reaches the view.
      Intrinsics.checkParameterIsNotNull(msg, "msg");
      loginView.showError(msg);
    }
  }
}
