/*
 * Runs one remote vehicle command for the view as a chain of asynchronous calls. logRemoteCommand
 * posts an app log, and its callbacks call startRemoteAction. That method records a user action,
 * arms a 70 s timeout and requests an SRP set, whose notification id is long-polled until an SRP
 * response is OK. sendSecureCommand then builds a proof and sends the lock, horn/light or engine
 * request, whose id is long-polled until the command completes or is cancelled. actionCode and
 * pinCode, stored by startRemoteAction, feed those later steps. mCount is the timer each failure
 * path cancels.
 */
package com.privalix.android.ui.remote;

import android.app.Application;
import android.os.CountDownTimer;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.logging.Logger;
import com.privalix.android.data.RemoteData;
import com.privalix.android.data.SrpSetData;
import com.privalix.android.data.VehiclesData;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;
import com.dortevo.renault.srploaderapp.SrpModuleAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import javax.inject.Inject;

import kotlin.jvm.internal.Intrinsics;

public final class RemoteActionPresenter extends BasePresenter<RemoteView> {
   /**
    * Set by startRemoteAction and read through getCountDownTimer, which throws while it is still
    * null.
    */
   private CountDownTimer mCount;
   private RemoteView view;
   private AppPreferences session;
   /**
    * Starts at 1001 until startRemoteAction stores the code that sendSecureCommand and
    * LongPollSuccessCallback read later.
    */
   private int actionCode = 1001;
   /**
    * PIN kept from startRemoteAction for the proof built in sendSecureCommand.
    */
   private String pinCode = "";

   /**
    * Filled by the injection in the constructor. Each call site checks it and throws an
    * uninitialized-property exception if it is still null.
    */
   @Inject
   public ApiService mNetworkApiService;

   public RemoteActionPresenter(RemoteView remoteView, Application applicationComponent) {
      super(remoteView);
      Intrinsics.checkParameterIsNotNull(remoteView, "remoteView");
      Intrinsics.checkParameterIsNotNull(applicationComponent, "applicationComponent");
      this.view = remoteView;
      this.session = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
      // The cast throws ClassCastException unless the given Application is the app's own
      // application class.
      MyRenaultApplication application = (MyRenaultApplication) applicationComponent;
      // Injection has to happen here, since every request method reads mNetworkApiService.
      application.getApplicationComponent().inject(this);
   }



    /**
     * Stores the code and PIN, then starts three things in order: a user-action record whose reply
     * is ignored, the 70 s timeout, and the SRP set request that opens the secure chain. Each
     * subscription runs on the io scheduler, delivers on the main thread and is added with
     * addDisposable so dispose can drop it.
     */
    public void startRemoteAction(String pin, int code) {
        Intrinsics.checkParameterIsNotNull(pin, "pin");
        this.actionCode = code;
        this.pinCode = pin;
        String actionType = "";
        // Maps the code to an action type: 1001/1002 give RF_3, 1003 to 1005 give RF_4, 1011/1012
        // give RF_1, and any other code, such as 1006, leaves it empty. For example, 1004 passes
        // the outer test, fails the second and gets RF_4.
        if (1001 != this.actionCode && 1002 != this.actionCode) {
            if (1003 != this.actionCode && 1004 != this.actionCode && 1005 != this.actionCode) {
                if (1011 == this.actionCode || 1012 == this.actionCode) {
                    actionType = "RF_1";
                }
            } else {
                actionType = "RF_4";
            }
        } else {
            actionType = "RF_3";
        }

        AppPreferences.Factory2 prefsFactory = AppPreferences.factory;
        MyRenaultApplication.ApplicationHolder appHolder = MyRenaultApplication.Companion;
        AppPreferences prefs = prefsFactory.create(appHolder.getInstance().getAppContext());
        ApiService apiService = this.mNetworkApiService;
        if (apiService == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mNetworkApiService");
            throw null;
        }
        // The stored vehicle must exist, or a NullPointerException is thrown before any request
        // goes out. It is read twice, once for the VIN and once for the car name.
        VehiclesData.Data vehicle = prefs.getVehiclesData();
        if (vehicle == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        String vin = vehicle.getVin();
        vehicle = prefs.getVehiclesData();
        if (vehicle == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        String carName = vehicle.getCarName();

        // This record only logs its errors and never waits, so it neither delays nor blocks the
        // SRP set request below.
        Disposable userActionDisposable = apiService.addMrUserAction(vin,
                carName, actionType, "", session.getConsolidation()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread
        ()).subscribe(NoOpConsumer.NO_OP_CONSUMER, ErrorLogger.ERROR_LOGGER);
        Intrinsics.checkExpressionValueIsNotNull(userActionDisposable, "userAction.subscribeOn(I\u2026r : ${error.message}\") })");
        this.addDisposable(userActionDisposable);
        // Timeout of 70 s with 1 s ticks that do nothing. Unless a callback cancels it first,
        // onFinish makes the view retry and show step 3.
        CountDownTimer timer = (new CountDownTimer(70000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                RemoteActionPresenter.getView(RemoteActionPresenter.this).retry();
                RemoteActionPresenter.getView(RemoteActionPresenter.this).showStep(3);
            }
        }).start();
        Intrinsics.checkExpressionValueIsNotNull(timer, "object : CountDownTimer(\u2026      }\n        }.start()");
        // Stored before the SRP set request is sent, so every error callback in the chain finds a
        // timer to cancel.
        this.mCount = timer;
        RemoteView srpView = this.view;
        // The SRP set request carries the VIN, person id, the freshly generated client value "a"
        // and the consolidation value.
        HashMap<String, String> map = new HashMap<>();
        prefs = prefsFactory.create(appHolder.getInstance().getAppContext());
        String personId = prefs.getPersonId();
        String srpGen = (new SrpModuleAPI()).generateA();
        Logger.INSTANCE.logError("srpGen : " + srpGen);
        map.put("vin", prefs.getVin());
        map.put("i", personId);
        map.put("a", srpGen);
        map.put("consolidation", prefs.getConsolidation());
        apiService = this.mNetworkApiService;
        if (apiService == null) {
           Intrinsics.throwUninitializedPropertyAccessException("mNetworkApiService");
           throw null;
        }

        // A failure goes to SrpSetErrorCallback, which shows step 3 and cancels the timer set
        // above.
        Disposable srpSetDisposable = apiService.getSrpSets(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SrpSetData>() {
           @Override
           public final void accept(SrpSetData result) {
              Logger.INSTANCE.logErrorTagged("HYO", "Result : " + result);
              // The set reply's notification id starts the SRP long poll.
              RemoteActionPresenter.pollSrpResult(RemoteActionPresenter.this, result.getData().getNotificationId());
           }
        }, new SrpSetErrorCallback<>(srpView, this));
        Intrinsics.checkExpressionValueIsNotNull(srpSetDisposable, "srpSetService.subscribeO\u2026t.cancel()\n            })");
        this.addDisposable(srpSetDisposable);
    }

   // Polls until the SRP handshake is answered
   private final void pollSrpStatus(final String notificationId) {
      // Each call opens one new long-poll subscription. SrpPollSuccessCallback calls back in here
      // to poll again, so every round is a fresh subscription for the same id.
      final RemoteView remoteView = this.view;
      ApiService apiService = this.mNetworkApiService;
      if (apiService == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mNetworkApiService");
         throw null;
      } else {
         String consolidation = this.session.getConsolidation();
         Disposable disposable = apiService.pollSrpLongPoll(notificationId, consolidation).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new SrpPollSuccessCallback<>(remoteView, this, notificationId), new SrpPollErrorCallback<>(remoteView, this, notificationId));
         Intrinsics.checkExpressionValueIsNotNull(disposable, "srpLongPollService.subsc\u2026t.cancel()\n            })");
         this.addDisposable(disposable);
      }
   }

   // Polls until the command is completed or cancelled
   private final void pollCommandStatus(final String notificationId) {
      final RemoteView remoteView = this.view;
      // Step 2 is shown again on every round, because LongPollSuccessCallback re-enters here to
      // keep polling.
      remoteView.showStep(2);
      ApiService apiService = this.mNetworkApiService;
      if (apiService == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mNetworkApiService");
         throw null;
      } else {
         String consolidation = this.session.getConsolidation();
         // Uses the same long-poll endpoint as the SRP poll, but with callbacks that read the
         // command response instead of the SRP response.
         Disposable disposable = apiService.pollSrpLongPoll(notificationId, consolidation).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new LongPollSuccessCallback<>(remoteView, this, notificationId), new LongPollErrorCallback<>(remoteView, this, notificationId));
         Intrinsics.checkExpressionValueIsNotNull(disposable, "srpLongPollService.subsc\u2026t.cancel()\n            })");
         this.addDisposable(disposable);
      }
   }

   /**
    * Second half of the secure chain, reached from SrpPollSuccessCallback with the server's B
    * value. That callback saves the salt to preferences first, because it is read back from there
    * below.
    */
   private final void sendSecureCommand(String loginB) {
      AppPreferences.Factory2 prefsFactory = AppPreferences.factory;
      MyRenaultApplication.ApplicationHolder appHolder = MyRenaultApplication.Companion;
      AppPreferences prefs = prefsFactory.create(appHolder.getInstance().getAppContext());
      String srpSalt = prefs.getSrpSalt();
      String personId = prefs.getPersonId();
      String vin = prefs.getVin();
      String order;
      // Builds the order string the proof is tied to. For example, code 1003 with VIN V gives
      // "V/RHL/Start/HornOnly". An unknown code gives an empty order.
      switch(this.actionCode) {
      case 1001:
         order = vin + "/RLU/Lock";
         break;
      case 1002:
         order = vin + "/RLU/Unlock";
         break;
      case 1003:
         order = vin + "/RHL/Start/HornOnly";
         break;
      case 1004:
         order = vin + "/RHL/Start/LightOnly";
         break;
      case 1005:
         order = vin + "/RHL/Start/HornLight";
         break;
      case 1011:
         order = vin + "/RES/Start";
         break;
      case 1012:
         order = vin + "/RES/Stop";
         break;
      default:
         order = "";
         break;
      }

      SrpModuleAPI srpApi = new SrpModuleAPI();
      // The proof combines the stored salt, the server B value, the order, the person id and the
      // PIN kept by startRemoteAction.
      String srpProof = srpApi.generateProof(srpSalt, loginB, order, personId, this.pinCode);
      Logger.INSTANCE.logError("order : " + order);

      // Picks the request for the same code: 1001/1002 go to sendDoorsCommand, 1003 to 1005 go to
      // sendHornLightCommand, and 1011/1012 go to sendStartCommand. Any other code sends nothing
      // and leaves the timer running to its end.
      switch(this.actionCode) {
      case 1001:
         Intrinsics.checkExpressionValueIsNotNull(srpProof, "srpProof");
         this.sendDoorsCommand("lock", srpProof);
         break;
      case 1002:
         Intrinsics.checkExpressionValueIsNotNull(srpProof, "srpProof");
         this.sendDoorsCommand("unlock", srpProof);
         break;
      case 1003:
         Intrinsics.checkExpressionValueIsNotNull(srpProof, "srpProof");
         this.sendHornLightCommand("horn", srpProof);
         break;
      case 1004:
         Intrinsics.checkExpressionValueIsNotNull(srpProof, "srpProof");
         this.sendHornLightCommand("lights", srpProof);
         break;
      case 1005:
         Intrinsics.checkExpressionValueIsNotNull(srpProof, "srpProof");
         this.sendHornLightCommand("horn_lights", srpProof);
         break;
      case 1011:
         Intrinsics.checkExpressionValueIsNotNull(srpProof, "srpProof");
         this.sendStartCommand("start", srpProof);
         break;
      case 1012:
         Intrinsics.checkExpressionValueIsNotNull(srpProof, "srpProof");
         this.sendStartCommand("stop", srpProof);
         break;
      default:
         break;
      }

   }

   /**
    * Sends lock or unlock with the target fixed to doors_hatch. The reply's notification id starts
    * the command poll, and failures go to DoorsErrorCallback.
    */
   private final void sendDoorsCommand(String action, String uniqueKey) {
      final RemoteView remoteView = this.view;
      HashMap<String, String> params = new HashMap<>();
      AppPreferences prefs = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
      params.put("action", action);
      params.put("srp", uniqueKey);
      params.put("target", "doors_hatch");
      params.put("vin", prefs.getVin());
      params.put("consolidation", prefs.getConsolidation());
      ApiService apiService = this.mNetworkApiService;
      if (apiService != null) {
         Disposable disposable = apiService.lockUnlock(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RemoteData>() {
            @Override
            public final void accept(RemoteData result) {
               Logger.INSTANCE.logErrorTagged("HYO", "Result : " + result);
               RemoteActionPresenter.pollCommandResult(RemoteActionPresenter.this, result.getData().getNotificationId());
            }
         }, new DoorsErrorCallback<>(remoteView, this, action, uniqueKey));
         Intrinsics.checkExpressionValueIsNotNull(disposable, "remoteLockService.subscr\u2026t.cancel()\n            })");
         this.addDisposable(disposable);
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("mNetworkApiService");
         throw null;
      }
   }

   // For lights / horn
   private final void sendHornLightCommand(String target, String uniqueKey) {
      final RemoteView remoteView = this.view;
      HashMap<String, String> params = new HashMap<>();
      AppPreferences prefs = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
      // Horn and light requests always use action start. Whether horn, lights or both run is
      // chosen by target (horn, lights or horn_lights).
      params.put("action", "start");
      params.put("srp", uniqueKey);
      params.put("target", target);
      params.put("vin", prefs.getVin());
      params.put("consolidation", prefs.getConsolidation());
      ApiService apiService = this.mNetworkApiService;
      if (apiService != null) {
         Disposable disposable = apiService.hornLights(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RemoteData>() {
            @Override
            public final void accept(RemoteData result) {
               Logger.INSTANCE.logErrorTagged("HYO", "Result : " + result);
               RemoteActionPresenter.pollCommandResult(RemoteActionPresenter.this, result.getData().getNotificationId());
            }
         }, new HornLightErrorCallback<>(remoteView, this, uniqueKey, target));
         Intrinsics.checkExpressionValueIsNotNull(disposable, "remoteHornAndLightServic\u2026t.cancel()\n            })");
         this.addDisposable(disposable);
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("mNetworkApiService");
         throw null;
      }
   }

   // For engine start / stop
   private final void sendStartCommand(String action, String uniqueKey) {
      // Same shape as sendDoorsCommand but with no target entry. Action is start or stop, and
      // failures go to LockErrorCallback.
      final RemoteView remoteView = this.view;
      HashMap<String, String> params = new HashMap<>();
      AppPreferences prefs = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
      params.put("action", action);
      params.put("srp", uniqueKey);
      params.put("vin", prefs.getVin());
      params.put("consolidation", prefs.getConsolidation());
      ApiService apiService = this.mNetworkApiService;
      if (apiService != null) {
         Disposable disposable = apiService.startEngine(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RemoteData>() {
            @Override
            public final void accept(RemoteData result) {
               Logger.INSTANCE.logErrorTagged("HYO", "Result : " + result);
               RemoteActionPresenter.pollCommandResult(RemoteActionPresenter.this, result.getData().getNotificationId());
            }
         }, new LockErrorCallback<>(remoteView, this, action, uniqueKey));
         Intrinsics.checkExpressionValueIsNotNull(disposable, "remoteLockService.subscr\u2026t.cancel()\n            })");
         this.addDisposable(disposable);
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("mNetworkApiService");
         throw null;
      }
   }

   // Logs the command, then starts the remote action
   public void logRemoteCommand(String pinCode, int cmdCode) {
      Intrinsics.checkParameterIsNotNull(pinCode, "pin");
      final RemoteView remoteView = this.view;
      // Only code 1006 shows loading. Its callbacks later close the view instead of starting an
      // action.
      if (1006 == cmdCode) {
         remoteView.showLoading();
      }

      HashMap<String, String> params = new HashMap<>();
      AppPreferences prefs = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
      // Maps the code to the logged command name. 1001 and 1002 both give LockUnlock, 1011 gives
      // EnginStart, and any unlisted code, such as 1006, gives Cancel.
      String cmd = "";
      if (1001 == cmdCode) {
         cmd = "LockUnlock";
      } else if (1002 == cmdCode) {
         cmd = "LockUnlock";
      } else if (1003 == cmdCode) {
         cmd = "Horn";
      } else if (1004 == cmdCode) {
         cmd = "Light";
      } else if (1005 == cmdCode) {
         cmd = "HornLight";
      } else if (1011 == cmdCode) {
         cmd = "EnginStart";
      } else if (1012 == cmdCode) {
         cmd = "EnginStop";
      } else {
         cmd = "Cancel";
      }

      params.put("vin", prefs.getVin());
      params.put("os", "and");
      params.put("cmd", cmd);
      params.put("consolidation", prefs.getConsolidation());
      Logger.INSTANCE.logError("cmd : " + cmd);
      ApiService apiService = this.mNetworkApiService;
      if (apiService != null) {
         // Both callbacks go on the same way, so startRemoteAction runs whether or not the log
         // post succeeds.
         Disposable disposable = apiService.postAppLog(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new CommandSuccessCallback<>(remoteView, this, cmdCode, pinCode), new CommandErrorCallback<>(remoteView, this, cmdCode, pinCode));
         Intrinsics.checkExpressionValueIsNotNull(disposable, "sendLogService.subscribe\u2026         }\n            })");
         this.addDisposable(disposable);
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("mNetworkApiService");
         throw null;
      }
   }

   // Stops the timer and every call in flight (the long polls included)
   public void cancelRemote() {
      if (this.mCount != null) {
         this.mCount.cancel();
      }
      this.dispose();
   }

   // Called on the 70 s timeout: the polls still in flight are dropped
   public void retry() {
      // It leaves mCount alone, unlike cancelRemote.
      this.dispose();
   }

   /**
    * Static accessors let the callback classes reach private state. This one throws an
    * uninitialized-property exception, rather than returning null, while no action has started.
    */
   public static final CountDownTimer getCountDownTimer(RemoteActionPresenter presenter) {
      CountDownTimer timer = presenter.mCount;
      if (timer == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mCount");
         throw null;
      } else {
         return timer;
      }
   }

   public static final int getActionCode(RemoteActionPresenter presenter) {
      return presenter.actionCode;
   }

   public static final RemoteView getView(RemoteActionPresenter presenter) {
      return presenter.view;
   }

   /**
    * Callbacks use these to move the chain on. pollCommandResult and pollSrpResult each open a new
    * long-poll round, and startSecureCommand sends the command once SRP succeeds.
    */
   public static final void pollCommandResult(RemoteActionPresenter presenter, String notificationId) {
      presenter.pollCommandStatus(notificationId);
   }

   public static final void pollSrpResult(RemoteActionPresenter presenter, String notificationId) {
      presenter.pollSrpStatus(notificationId);
   }

   public static final void startSecureCommand(RemoteActionPresenter presenter, String loginB) {
      presenter.sendSecureCommand(loginB);
   }
}
