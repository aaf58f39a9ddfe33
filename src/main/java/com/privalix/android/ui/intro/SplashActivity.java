/*
 * Runs the launch screen: it reports push-notification opens, blocks rooted devices, shows a
 * consent notice and then either auto-logs in with the stored token or opens Login. After a login,
 * showUserData writes the profile to AppPreferences and asks SplashPresenterImpl for the vehicle
 * list; onUserDataLoaded picks a vehicle to fetch, and showVehicleData, or the no-vehicle path,
 * ends in startMainActivity. The presenter, preferences and totalUserData are fields filled along
 * this path, so the callbacks depend on initViews, and showVehicleData on onUserDataLoaded, having
 * run first. Both error dialogs clear the stored token and vehicle and return to Login.
 */
package com.privalix.android.ui.intro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.privalix.android.ViewIds;
import com.privalix.android.base.BaseActivity;
import com.privalix.android.common.views.BaseTextView;
import com.privalix.android.logging.Logger;
import com.privalix.android.ui.helpers.SessionManager;
import com.privalix.android.data.LoginData;
import com.privalix.android.data.TotalUserData;
import com.privalix.android.data.VehiclesData;
import com.privalix.android.data.VehiclesData.Data;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.dialogs.ConsentDialog;
import com.privalix.android.ui.dialogs.MessageConfirmDialog;
import com.privalix.android.ui.login.LoginActivity;
import com.privalix.android.ui.login.branch.LoginBranchHelper;
import com.privalix.android.ui.main.MainActivity;
import com.privalix.android.ui.utils.RootDetector;
import com.privalix.android.ui.utils.ViewUtils;

import com.neolane.android.v1.Neolane;
import com.neolane.android.v1.NeolaneAsyncRunner;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class SplashActivity extends BaseActivity implements SplashView {
   /**
    * Public but set only in initViews; it is read through getPref, which throws until then.
    */
   public AppPreferences myPref;
   /**
    * Set by onUserDataLoaded and read back by showVehicleData once the vehicle detail arrives.
    */
   public TotalUserData totalUserData;
   /**
    * Created in initViews, so any presenter request made before then fails.
    */
   private SplashPresenterImpl splashPresenterImpl;
   /**
    * Holds the choice from onPasswordChangeChoice until startMainActivity forwards it to
    * LoginBranchHelper; it stays false unless that callback ran.
    */
   private boolean showChangePassword;
   /**
    * Lazily built id-to-view map owned by findCachedView.
    */
   private HashMap viewCache;

   /**
    * Treats the intent as a push open only when both the messageId and deliveryId extras are
    * present; any other intent, or null, does nothing beyond the log line.
    */
   private final void handleIntent(Intent intent) {
      Logger.INSTANCE.logError("handleIntent()");
      if(intent != null) {
         if(intent.getStringExtra("messageId") != null && intent.getStringExtra("deliveryId") != null) {
            // The key and hosts are set on Neolane.getInstance() before the runner is built from
            // it.
            Neolane neolane = Neolane.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(neolane, "Neolane.getInstance()");
            neolane.setIntegrationKey("YOUR_INTEGRATION_KEY");
            neolane = Neolane.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(neolane, "Neolane.getInstance()");
            neolane.setMarketingHost("https://marketing.example");
            neolane = Neolane.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(neolane, "Neolane.getInstance()");
            neolane.setTrackingHost("https://tracking.example");
            NeolaneAsyncRunner runner = new NeolaneAsyncRunner(Neolane.getInstance());
            String messageId = intent.getStringExtra("messageId");
            Intrinsics.checkExpressionValueIsNotNull(messageId, "intent.getStringExtra(BundleParam.PUSH_MESSAGE_ID)");
            // messageId must parse as a decimal int, for example "42" gives 42; a non-numeric
            // value throws NumberFormatException out of initViews or onNewIntent.
            int messageIdValue = Integer.parseInt(messageId);
            String deliveryId = intent.getStringExtra("deliveryId");
            // The report runs asynchronously, and PushCallback only logs how it ended.
            runner.notifyOpening(messageIdValue, deliveryId, new PushCallback());
         }
      }

   }

   /**
    * Clears the stored vehicle first; a non-null vehicle is then attached under vehiclesData and
    * passed to ViewUtils.saveVehicleData, while with null the stored vehicle stays cleared.
    */
   private final void startMainActivity(Data vehicle, LoginData.Data loginInfo) {
      Intent intent = new Intent(this, MainActivity.class);
      SessionManager.getAppPref(this).clearVehicleData();
      if(vehicle != null) {
         intent.putExtra("vehiclesData", vehicle);
         ViewUtils.Companion.saveVehicleData(this, vehicle);
      }

      if(loginInfo != null) {
         // LoginBranchHelper receives the intent with the login code, the getRmkrAgree value, the
         // user name and showChangePassword; with null loginInfo the splash screen only hides
         // loading and finishes.
         LoginBranchHelper.companion.handleLoginBranch(this, intent, loginInfo.getLoginCode(), loginInfo.getRmkrAgree(), loginInfo.getUserName(), this.showChangePassword);
      }

      this.hideLoading();
      this.finish();
   }

   /**
    * Hands the login code to LoginBranchHelper's popup, passing this activity twice: as the
    * context and as the last argument.
    */
   @Override
   public void showLoginCodeResult(int loginCode, TotalUserData totalUserData) {
      Intrinsics.checkParameterIsNotNull(totalUserData, "totalUserData");
      Logger.INSTANCE.logDebugTagged("tester", "onLoginConfirm_Splash");
      LoginBranchHelper.companion.showBranchPopup(this, loginCode, totalUserData, this);
   }

   @Override
   public void showLoginError(int errorCode) {
      int idErrorLabel;
      // Maps server codes to messages; for example, -3 gives login_error_label03 and 0 gives
      // login_error_label04, while unlisted codes such as -4 or 1 fall to the default label.
      switch(errorCode) {
      case -5:
         idErrorLabel = R.string.login_error_label06;
         break;
      case -3:
         idErrorLabel = R.string.login_error_label03;
         break;
      case -2:
         idErrorLabel = R.string.login_error_label02;
         break;
      case -1:
         idErrorLabel = R.string.login_error_label01;
         break;
      case 0:
         idErrorLabel = R.string.login_error_label04;
         break;
      default:
         idErrorLabel = R.string.login_error_label_default;
         break;
      }

      String message = this.getString(idErrorLabel);
      Intrinsics.checkExpressionValueIsNotNull(message, "getString(idErrorLabel)");
      // Confirming the dialog clears the stored token and vehicle and opens Login.
      LoginRedirectAfterErrorAction action = new LoginRedirectAfterErrorAction();
      new MessageConfirmDialog(this, message, action);
   }

   @Override
   public void onDialogDismissed() {
      SplashPresenterImpl presenter = this.splashPresenterImpl;
      if(presenter != null) {
         // The expiry request's reply is discarded by no-op consumers, so the dismissal leads to
         // no further screen change here.
         presenter.checkPasswordExpiry();
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("splashPresenterImpl");
         throw null;
      }
   }

   public final AppPreferences getPref() {
      AppPreferences preferences = this.myPref;
      if(preferences != null) {
         return preferences;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("myPref");
         throw null;
      }
   }

   @Override
   public void initViews(Bundle savedInstanceState) {
      // Preferences and the presenter are created first, since the dialog actions and later
      // callbacks read them.
      this.myPref = SessionManager.getAppPref(this);
      this.splashPresenterImpl = new SplashPresenterImpl(this, this.getApplication());
      // Push opens are reported before the root check, so they are reported on rooted devices too.
      this.handleIntent(this.getIntent());
      // On a rooted device only the blocking dialog appears; confirming it calls finishAffinity,
      // and nothing else in this method is set up.
      if(RootDetector.companion.isRooted()) {
         FinishAppOnRootedAction action = new FinishAppOnRootedAction();
         new MessageConfirmDialog(this, "위/변조된 단말기에서는 앱을 사용할 수 없습니다.", action);
      } else {
         ImageView korCopyright = (ImageView)this.findCachedView(ViewIds.idIntroTextCoypKor);
         Intrinsics.checkExpressionValueIsNotNull(korCopyright, "idIntroTextCoypKor");
         // INVISIBLE, not GONE, so the image keeps its space and the layout does not shift.
         korCopyright.setVisibility(View.INVISIBLE);
         BaseTextView engCopyright = (BaseTextView)this.findCachedView(ViewIds.idIntroTextCoypEng);
         Intrinsics.checkExpressionValueIsNotNull(engCopyright, "idIntroTextCoypEng");
         engCopyright.setText(this.getString(R.string.label_copylight_rnw));
         ((ImageView)this.findCachedView(ViewIds.idIntroLogo)).setImageResource(2131231366);
         String consol01 = this.getString(R.string.label_app_consol01);
         Intrinsics.checkExpressionValueIsNotNull(consol01, "getString(R.string.label_app_consol01)");
         String consol02 = this.getString(R.string.label_app_consol02);
         Intrinsics.checkExpressionValueIsNotNull(consol02, "getString(R.string.label_app_consol02)");
         String consol03 = this.getString(R.string.label_app_consol03);
         Intrinsics.checkExpressionValueIsNotNull(consol03, "getString(R.string.label_app_consol03)");
         String consol04 = this.getString(R.string.label_app_consol04);
         Intrinsics.checkExpressionValueIsNotNull(consol04, "getString(R.string.label_app_consol04)");
         FinishAppAfterConsentAction action = new FinishAppAfterConsentAction();
         // Confirming the consent notice runs startAutoLogin through FinishAppAfterConsentAction.
         new ConsentDialog(this, consol01, consol02, consol03, consol04, action);
      }
   }

   @Override
   public Integer getLayoutId() {
      return R.layout.activity_splash;
   }

   // Looks up views by id once and caches them
   public View findCachedView(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      // A null lookup result is stored too, but because the check is for null, the next call
      // searches again.
      if(view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   /**
    * Chooses which vehicle to fetch in detail: a stored vehicle still present in the list wins,
    * otherwise the first one. With no list, or an empty one, it goes straight to startMainActivity
    * with no vehicle.
    */
   @Override
   public void onUserDataLoaded(TotalUserData totalUserData) {
      Intrinsics.checkParameterIsNotNull(totalUserData, "totalUserData");
      this.totalUserData = totalUserData;
      VehiclesData vehiclesData = totalUserData.getVehiclesData();
      ArrayList vehicles;
      if(vehiclesData != null) {
         vehicles = vehiclesData.getData();
      } else {
         vehicles = null;
      }

      if(vehicles != null) {
         boolean empty = vehicles.isEmpty();
         boolean emptyDefault = true;
         if(!empty) {
            Data firstVehicle;
            if(vehicles != null) {
               firstVehicle = (Data)vehicles.get(0);
            } else {
               firstVehicle = null;
            }

            if(firstVehicle == null) {
               Intrinsics.throwNpe();
               throw null;
            }

            String vin = firstVehicle.getVin();
            // Example: with the list [A, B] and stored vehicle B it requests B; a stored C that is
            // absent from the list falls back to A; with no stored vehicle it requests A.
            Data savedVehicle = SessionManager.getAppPref(this).getVehiclesData();
            if(savedVehicle != null) {
               // empty is reused here to mean the stored vehicle has an empty VIN; in that case
               // the separately stored VIN from getVin is matched instead.
               empty = emptyDefault;
               if(savedVehicle.getVin().length() != 0) {
                  empty = false;
               }

               String savedVin;
               if(empty) {
                  savedVin = SessionManager.getAppPref(this).getVin();
               } else {
                  savedVin = savedVehicle.getVin();
               }

               Iterator iterator = ((Iterable)vehicles).iterator();

               Object found;
               while(true) {
                  if(iterator.hasNext()) {
                     found = iterator.next();
                     // areEqual compares with equals and accepts null on either side.
                     if(!Intrinsics.areEqual(((Data)found).getVin(), savedVin)) {
                        continue;
                     }
                     break;
                  }

                  found = null;
                  break;
               }

               Data matchedVehicle = (Data)found;
               if(matchedVehicle != null) {
                  SplashPresenterImpl presenter = this.splashPresenterImpl;
                  if(presenter != null) {
                     presenter.requestVehicleInfo(matchedVehicle.getVin());
                  } else {
                     Intrinsics.throwUninitializedPropertyAccessException("splashPresenterImpl");
                     throw null;
                  }
               } else {
                  SplashPresenterImpl presenter = this.splashPresenterImpl;
                  if(presenter != null) {
                     presenter.requestVehicleInfo(vin);
                  } else {
                     Intrinsics.throwUninitializedPropertyAccessException("splashPresenterImpl");
                     throw null;
                  }
               }
            } else {
               SplashPresenterImpl presenter = this.splashPresenterImpl;
               if(presenter != null) {
                  presenter.requestVehicleInfo(vin);
               } else {
                  Intrinsics.throwUninitializedPropertyAccessException("splashPresenterImpl");
                  throw null;
               }
            }

            // Returns so that startMainActivity waits for showVehicleData, which runs once the
            // detail request succeeds.
            return;
         }
      }

      LoginData loginData = totalUserData.getLoginData();
      LoginData.Data loginInfo;
      if(loginData != null) {
         loginInfo = loginData.getData();
      } else {
         loginInfo = null;
      }

      // Reached only when the vehicle list is null or empty.
      this.startMainActivity((Data)null, loginInfo);
   }

   /**
    * Stops the shimmer animation on the cached layout before the activity is torn down.
    */
   @Override
   protected void onDestroy() {
      ((ShimmerFrameLayout)this.findCachedView(ViewIds.idShimmerLayout)).stopShimmer();
      super.onDestroy();
   }

   @Override
   protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      if(intent != null) {
         // Stores the new intent so that getIntent, used just below, returns it instead of the one
         // that first launched the activity.
         super.setIntent(intent);
      }

      this.handleIntent(super.getIntent());
   }

   @Override
   public void onPasswordChangeChoice(TotalUserData totalUserData, boolean showChangePassword) {
      Intrinsics.checkParameterIsNotNull(totalUserData, "totalUserData");
      Logger logger = Logger.INSTANCE;
      logger.logDebugTagged("tester", "onLoginSuccessForShowChangePassword_Splash");
      logger.logDebugTagged("tester", String.valueOf(showChangePassword));
      // Recorded before showUserData so the flag is in place when the flow later reaches
      // startMainActivity.
      this.showChangePassword = showChangePassword;
      this.showUserData(totalUserData);
   }

   @Override
   public void showErrorDialog(String message) {
      Intrinsics.checkParameterIsNotNull(message, "message");
      // As with login errors, confirming any error message clears the stored token and vehicle and
      // returns to Login.
      LoginRedirectAfterMessageAction action = new LoginRedirectAfterMessageAction();
      new MessageConfirmDialog(this, message, action);
   }

   @Override
   public void showUserData(TotalUserData totalUserData) {
      Intrinsics.checkParameterIsNotNull(totalUserData, "totalUserData");
      Logger logger = Logger.INSTANCE;
      logger.logDebugTagged("tester", "onLoginSuccess_Splash");
      LoginData loginData = totalUserData.getLoginData();
      // Login data is required; without it this throws NullPointerException before anything is
      // saved.
      if(loginData == null) {
         Intrinsics.throwNpe();
         throw null;
      } else {
         Intent intent = new Intent(this, MainActivity.class);
         AppPreferences.Factory2 factory = AppPreferences.factory;
         AppPreferences preferences = factory.create(this);
         LoginData currentLoginData = totalUserData.getLoginData();
         if(currentLoginData == null) {
            Intrinsics.throwNpe();
            throw null;
         } else {
            LoginData.Data loginInfo = currentLoginData.getData();
            if(loginInfo == null) {
               Intrinsics.throwNpe();
               throw null;
            } else {
               // The auth token and profile fields go to a first AppPreferences instance; a second
               // instance below stores the token again, along with the vehicle and more profile
               // fields.
               preferences.setAuthKey(loginInfo.getAuthToken());
               String personIdValue = loginData.getData().getPersonId();
               String personId = personIdValue;
               if(personIdValue == null) {
                  // A missing person id is stored as an empty string, not null.
                  personId = "";
               }

               preferences.setPersonId(personId);
               preferences.setUserName(loginData.getData().getUserName());
               preferences.setUserEmail(loginData.getData().getUserEmail());
               preferences.setUserMobileNumber(loginData.getData().getUHtel());
               preferences.setUserTelNumber(loginData.getData().getUTel());
               preferences.setGigyaVerified(loginData.getData().getGigyaVerified());
               preferences.setGigyaId(loginData.getData().getGigyaId());
               preferences.setRmkrAgree(loginData.getData().getRmkrAgree());
               AppPreferences vehiclePreferences = factory.create(this);
               // The stored vehicle is read before any vehicle is written, so savedVin reflects
               // what was saved before this login.
               Data savedVehicle = vehiclePreferences.getVehiclesData();
               String savedVin;
               if(savedVehicle != null) {
                  savedVin = savedVehicle.getVin();
               } else {
                  savedVin = null;
               }

               currentLoginData = totalUserData.getLoginData();
               if(currentLoginData == null) {
                  Intrinsics.throwNpe();
                  throw null;
               } else {
                  loginInfo = currentLoginData.getData();
                  if(loginInfo == null) {
                     Intrinsics.throwNpe();
                     throw null;
                  } else {
                     vehiclePreferences.setAuthKey(loginInfo.getAuthToken());
                     VehiclesData vehiclesData = totalUserData.getVehiclesData();
                     if(vehiclesData != null) {
                        ArrayList vehicles = vehiclesData.getData();
                        if(vehicles != null ? !vehicles.isEmpty() : false) {
                           boolean hasSavedVin;
                           if(savedVin != null && savedVin.length() > 0) {
                              hasSavedVin = true;
                           } else {
                              hasSavedVin = false;
                           }

                           // Example: with stored B, auto-login on and the list [A, B], it stores
                           // B; with the list [A, C] it finds no match and stores null; with
                           // auto-login off it stores A.
                           if(hasSavedVin && vehiclePreferences.isAutoLogin()) {
                              Iterator iterator = ((Iterable)vehiclesData.getData()).iterator();

                              Object found;
                              while(true) {
                                 if(iterator.hasNext()) {
                                    found = iterator.next();
                                    if(!Intrinsics.areEqual(((Data)found).getVin(), savedVin)) {
                                       continue;
                                    }
                                    break;
                                 }

                                 found = null;
                                 break;
                              }

                              vehiclePreferences.setVehiclesData((Data)found);
                           } else {
                              vehiclePreferences.setVehiclesData(vehiclesData.getData().get(0));
                           }

                           intent.putExtra("vehicles", (ArrayList)vehiclesData.getData());
                           intent.putExtra("vehiclesData", (Serializable)vehiclesData.getData().get(0));
                        }
                     }

                     vehiclePreferences.setUserName(loginData.getData().getUserName());
                     vehiclePreferences.setUserEmail(loginData.getData().getUserEmail());
                     vehiclePreferences.setUserMobileNumber(loginData.getData().getUHtel());
                     vehiclePreferences.setUserTelNumber(loginData.getData().getUTel());
                     vehiclePreferences.setUserId(loginData.getData().getUserid());
                     vehiclePreferences.setHasRnwCar(loginData.getData().getHasRnwCar());
                     vehiclePreferences.setHasRsmCar(loginData.getData().getHasRsmCar());
                     SplashPresenterImpl presenter = this.splashPresenterImpl;
                     if(presenter != null) {
                        // Fetches the vehicle list into this same TotalUserData; the reply comes
                        // back through onUserDataLoaded.
                        presenter.loadVehicleList(totalUserData);
                     } else {
                        Intrinsics.throwUninitializedPropertyAccessException("splashPresenterImpl");
                        throw null;
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Called with the first vehicle from the detail response; it needs totalUserData from
    * onUserDataLoaded, otherwise it throws UninitializedPropertyAccessException.
    */
   @Override
   public void showVehicleData(Data vehiclesData) {
      Intrinsics.checkParameterIsNotNull(vehiclesData, "vehiclesData");
      TotalUserData userData = this.totalUserData;
      if(userData != null) {
         LoginData loginData = userData.getLoginData();
         LoginData.Data loginInfo;
         if(loginData != null) {
            loginInfo = loginData.getData();
         } else {
            loginInfo = null;
         }

         this.startMainActivity(vehiclesData, loginInfo);
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("mTotalUserData");
         throw null;
      }
   }

   /**
    * Kotlin no-argument function object for the consent dialog; invoke runs startAutoLogin,
    * despite finishApp's name, and returns Unit.
    */
   private final class FinishAppAfterConsentAction extends Lambda implements Function0 {
      FinishAppAfterConsentAction() {
         super(0);
      }

      public final void finishApp() {
         SplashActivity.this.startAutoLogin();
      }

      @Override
      public Object invoke() {
         this.finishApp();
         return Unit.INSTANCE;
      }
   }

   // After the consolidation notice: sign in again with the saved token, else on to Login
   private final void startAutoLogin() {
      // Both conditions are required: with auto-login on but the token cleared, as the error
      // dialogs do, the user lands on Login.
      if(this.getPref().isAutoLogin() && this.getPref().getAuthKey().length() != 0) {
         this.splashPresenterImpl.autoLogin();
      } else {
         this.startActivity(new Intent(this, LoginActivity.class));
         this.finish();
      }
   }

   /**
    * Action for the rooted-device dialog; finishAffinity closes this activity and any below it in
    * the task with the same affinity.
    */
   final class FinishAppOnRootedAction extends Lambda implements Function0 {
      FinishAppOnRootedAction() {
         super(0);
      }

      public final void finishApp() {
         SplashActivity.this.finishAffinity();
      }

      @Override
      public Object invoke() {
         this.finishApp();
         return Unit.INSTANCE;
      }
   }

   /**
    * Confirm action for login errors; clearing the token makes the next startAutoLogin go to
    * Login, and clearing the vehicle drops the stored choice.
    */
   private final class LoginRedirectAfterErrorAction extends Lambda implements Function0 {
      LoginRedirectAfterErrorAction() {
         super(0);
      }

      public final void redirectToLogin() {
         SplashActivity.this.getPref().setAuthKey("");
         SplashActivity.this.getPref().setVehiclesData((Data)null);
         Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
         SplashActivity.this.startActivity(intent);
         SplashActivity.this.finish();
      }

      @Override
      public Object invoke() {
         this.redirectToLogin();
         return Unit.INSTANCE;
      }
   }

   /**
    * Confirm action for showErrorDialog, with the same clearing and redirect as the login-error
    * action.
    */
   private final class LoginRedirectAfterMessageAction extends Lambda implements Function0 {
      LoginRedirectAfterMessageAction() {
         super(0);
      }

      public final void redirectToLogin() {
         SplashActivity.this.getPref().setAuthKey("");
         SplashActivity.this.getPref().setVehiclesData((Data)null);
         Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
         SplashActivity.this.startActivity(intent);
         SplashActivity.this.finish();
      }

      @Override
      public Object invoke() {
         this.redirectToLogin();
         return Unit.INSTANCE;
      }
   }
}
