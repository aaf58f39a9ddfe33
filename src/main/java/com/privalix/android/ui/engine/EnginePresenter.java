/*
 * Drives a remote engine start or stop for the stored vehicle through a chain of RxJava requests
 * that report to an EngineView. sendEngineCommand logs the command, then beginEngineSession starts
 * a 70-second timeout and requests SRP sets. The returned notification id is long-polled until an
 * SRP response gives a salt and a B value. From these a proof is built with the PIN and sent as
 * the remote command, whose notification id is polled until it completes or is cancelled. isStart,
 * pinCode and the timer mCount are shared by the whole chain, and each subscription goes to
 * addDisposable.
 */
package com.privalix.android.ui.engine;

import android.app.Application;
import android.os.CountDownTimer;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.logging.Logger;
import com.privalix.android.data.CommonData;
import com.privalix.android.data.EngineStatusData;
import com.privalix.android.data.RemoteData;
import com.privalix.android.data.SrpLongPollData;
import com.privalix.android.data.SrpSetData;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.rnw.R;
import com.dortevo.renault.srploaderapp.SrpModuleAPI;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class EnginePresenter extends BasePresenter<EngineView> {

    /**
     * Filled by the application component's inject call in the constructor, so it is null until
     * the constructor has run.
     */
    @Inject
    public ApiService networkApiService;

    /**
     * Created once in the constructor; several methods instead build a fresh instance from the
     * application context, and sendUserAction uses both.
     */
    private AppPreferences preferences;
    private EngineView engineView;

    /**
     * Timeout of the current session, set in beginEngineSession before the first request so every
     * completion and error callback in the chain can cancel it.
     */
    private CountDownTimer mCount;

    /**
     * PIN of the current session, stored by beginEngineSession and read only when sendSrpProof
     * builds the proof; empty until a session begins.
     */
    private String pinCode = "";

    /**
     * Whether the current session starts (true) or stops the engine; it picks the signed command,
     * the action word and the success message. Defaults to true.
     */
    private boolean isStart;

    /**
     * The Application argument must be a MyRenaultApplication, because it is cast to reach the
     * component that injects networkApiService.
     */
    public EnginePresenter(EngineView engineView, Application applicationComponent) {
        super(engineView);
        this.engineView = engineView;
        preferences = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
        isStart = true;
        ((MyRenaultApplication) applicationComponent).getApplicationComponent().inject(this);
    }

    /**
     * Long-polls the remote command's notification id and decides by the status of the first
     * returned entry only. COMPLETED ends the session with a success message and CANCELLED ends it
     * without one. An empty list or any other status subscribes a fresh poll with the same id,
     * adding another disposable each time.
     */
    private final void pollCommandStatus(final String id) {
        final EngineView view = engineView;
        Disposable disposable = this.networkApiService.pollSrpLongPoll(id, preferences.getConsolidation()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<SrpLongPollData>() {
                    @Override
                    public final void accept(SrpLongPollData response) {
                        Logger.INSTANCE.logErrorTagged("DANA", "Result : " + response);
                        List<SrpLongPollData.Data> dataList = response.getData();
                        if (!dataList.isEmpty()) {
                            String status = dataList.get(0).getCommandResponse().getStatus();
                            // The hash switch only preselects; each case rechecks with equals, so
                            // a status that merely shares a hash falls through to the re-poll
                            // below.
                            switch (status.hashCode()) {
                                case 1383663147:
                                    if (status.equals("COMPLETED")) {
                                        // Cancelling first keeps the timer's onFinish from later
                                        // showing Time Out and dismissing the dialog over the
                                        // success message.
                                        mCount.cancel();
                                        view.hideProgress2();
                                        view.setLoading(isStart);
                                        int msg;
                                        // For example, a stop session (isStart false) shows
                                        // label_engine_stop_success, and false is passed to
                                        // setLoading.
                                        if (isStart) {
                                            msg = R.string.label_engine_start_success;
                                        } else {
                                            msg = R.string.label_engine_stop_success;
                                        }
                                        String message = MyRenaultApplication.Companion.getInstance().getString(msg);
                                        view.showMessage(message, false);
                                        // The user action is recorded only after COMPLETED, never
                                        // on cancel or error.
                                        sendUserAction();
                                        return;
                                    }
                                    break;
                                case -1031784143:
                                    if (status.equals("CANCELLED")) {
                                        // Cancelled command: the timer is stopped and progress2
                                        // hidden, then showProgress is called; no message is
                                        // shown.
                                        mCount.cancel();
                                        view.hideProgress2();
                                        view.showProgress();
                                        return;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        // Reached for an empty list or any other status; a new long-poll request
                        // is made with the same id.
                        pollCommandStatus(id);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable error) {
                        // Any poll error ends the session: progress2 hidden, timer cancelled,
                        // showProgress called, with no retry.
                        Logger.INSTANCE.logErrorTagged("DANA", "error : " + error.getMessage());
                        view.hideProgress2();
                        mCount.cancel();
                        view.showProgress();
                    }
                });
        addDisposable(disposable);
    }

    /**
     * Long-polls the SRP notification id and scans every returned entry. An entry whose
     * srpResponse status is OK marks success, and the last such entry wins, e.g. OK at indexes 0
     * and 2 gives successIndex 2. An entry with neither that nor a commandResponse marks the set
     * obsolete. Success takes priority over obsolete; if neither is found, including on an empty
     * list, the id is polled again.
     */
    private final void pollSrpStatus(final String id) {
        final EngineView view = engineView;
        Disposable disposable = this.networkApiService.pollSrpLongPoll(id, preferences.getConsolidation()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<SrpLongPollData>() {
                    @Override
                    public final void accept(SrpLongPollData response) {
                        Logger.INSTANCE.logErrorTagged("DANA", "Result : " + response);
                        List<SrpLongPollData.Data> dataList = response.getData();
                        if (!dataList.isEmpty()) {
                            int len = dataList.size();
                            boolean isSuccess = false;
                            int successIndex = 0;
                            boolean isObsolete = false;
                            for (int i = 0; i < len; i++) {
                                // The null check comes first so the comparison never dereferences
                                // a missing srpResponse; "OK".equals also tolerates a null status.
                                if (dataList.get(i).getSrpResponse() != null && "OK".equals(dataList.get(i).getSrpResponse().getStatus())) {
                                    isSuccess = true;
                                    successIndex = i;
                                } else if (dataList.get(i).getCommandResponse() == null) {
                                    isObsolete = true;
                                }
                            }
                            if (isSuccess) {
                                // The salt must be saved before sendSrpProof, which reads it back
                                // from preferences instead of taking it as an argument.
                                AppPreferences p = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
                                p.setSrpSalt(dataList.get(successIndex).getSrpResponse().getLoginSalt());
                                // The B value of the same entry continues the handshake, and this
                                // id is not polled again.
                                sendSrpProof(dataList.get(successIndex).getSrpResponse().getLoginB());
                                return;
                            } else if (isObsolete) {
                                // An obsolete set ends the session the same way as an error,
                                // without a message.
                                view.hideProgress2();
                                mCount.cancel();
                                view.showProgress();
                                return;
                            }
                        }
                        // No OK entry and nothing obsolete yet, so the same id is long-polled
                        // again.
                        pollSrpStatus(id);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable error) {
                        Logger.INSTANCE.logErrorTagged("DANA", "error : " + error.getMessage());
                        view.hideProgress2();
                        mCount.cancel();
                        view.showProgress();
                    }
                });
        addDisposable(disposable);
    }

    /**
     * Sends the action word with the SRP proof, vin and consolidation to startEngine; the reply's
     * notification id is then polled by pollCommandStatus. On failure the session ends the same
     * way as the poll errors.
     */
    private final void sendRemoteCommand(String status, String srpProof) {
        final EngineView view = engineView;
        HashMap<String, String> map = new HashMap<>();
        final AppPreferences preferences = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
        map.put("action", status);
        map.put("srp", srpProof);
        map.put("vin", preferences.getVin());
        map.put("consolidation", preferences.getConsolidation());

        Disposable disposable = this.networkApiService.startEngine(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<RemoteData>() {
                            @Override
                            public final void accept(RemoteData data) {
                                Logger.INSTANCE.logErrorTagged("DANA", "Result : " + data);
                                pollCommandStatus(data.getData().getNotificationId());
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public final void accept(Throwable error) {
                                Logger.INSTANCE.logErrorTagged("DANA", "error : " + error.getMessage());
                                view.hideProgress2();
                                mCount.cancel();
                                view.showProgress();
                            }
                        });
        addDisposable(disposable);
    }

    /**
     * Builds the SRP proof from the stored salt, the server's B value, the command path, the
     * person id and the session PIN, then sends it. For vin ABC in a start session the signed
     * command is ABC/RES/Start and the action sent is start.
     */
    private final void sendSrpProof(String loginB) {

        final AppPreferences preferences = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());

        final String loginSalt = preferences.getSrpSalt();
        final String personId = preferences.getPersonId();
        final String vin = preferences.getVin();
        String command;
        if (isStart) {
            command = vin + "/RES/Start";
        } else {
            command = vin + "/RES/Stop";
        }

        String status;
        if (isStart) {
            status = "start";
        } else {
            status = "stop";
        }

        // The signed command and the action word both come from the same isStart field here, so
        // they always match.
        String srpProof = new SrpModuleAPI().generateProof(loginSalt, loginB, command, personId, pinCode);

        Logger.INSTANCE.logError("order : " + command);

        sendRemoteCommand(status, srpProof);
    }

    /**
     * Records the RF_1 user action with the car name and an empty fourth argument. The vin comes
     * from the stored vehicles data rather than getVin(), and consolidation comes from the
     * constructor's preferences instance. EmptyCommonListener discards the result and
     * LogErrorListener only logs errors.
     */
    private final void sendUserAction() {
        AppPreferences preferences = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());

        Disposable disposable = this.networkApiService.addMrUserAction(preferences.getVehiclesData().getVin(), preferences.getVehiclesData().getCarName(), "RF_1", "", this.preferences.getConsolidation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        EmptyCommonListener.INSTANCE,
                        LogErrorListener.INSTANCE
                );
        addDisposable(disposable);
    }

    /**
     * Queries the engine status for the given vin and passes the response code, with the isStart
     * argument, to view.handleStatusCode. It neither stores isStart nor touches mCount, so it does
     * not depend on a running session. On error it shows the network error message with true as
     * the second argument.
     */
    public void postEngineState(String vin, final boolean isStart) {
        final EngineView view = engineView;
        view.showProgress2();

        Disposable disposable = this.networkApiService.getEngineStatus(vin, preferences.getConsolidation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<EngineStatusData>() {
                            @Override
                            public final void accept(EngineStatusData response) {
                                Logger.INSTANCE.logDebugTagged("postEngineState", "Result : " + response);
                                view.hideProgress2();
                                view.handleStatusCode(response.getData().getCode(), isStart);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public final void accept(Throwable error) {
                                Logger.INSTANCE.logDebugTagged("postEngineState", "error : " + error.getMessage());
                                view.hideProgress2();
                                String errStr = MyRenaultApplication.Companion.getInstance().getString(R.string.label_error_network);
                                view.showMessage(errStr, true);
                            }
                        });
        addDisposable(disposable);
    }

    /**
     * Posts an app log entry naming the command (EnginStart or EnginStop, with os "and").
     * beginEngineSession is then called from both the success and the error callback, so a failed
     * log never blocks the command, but the session only starts once the log request has finished.
     */
    public void sendEngineCommand(final String pinCode, final boolean isStart) {
        HashMap<String, String> map = new HashMap<>();
        final AppPreferences preferences = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
        String data;
        if (isStart) {
            data = "EnginStart";
        } else {
            data = "EnginStop";
        }
        map.put("vin", preferences.getVin());
        map.put("os", "and");
        map.put("cmd", data);
        map.put("consolidation", preferences.getConsolidation());
        Logger.INSTANCE.logError("cmd : " + data);

        Disposable disposable = this.networkApiService.postAppLog(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<CommonData>() {
                            @Override
                            public final void accept(CommonData data) {
                                Logger.INSTANCE.logError("Result : " + data);
                                beginEngineSession(pinCode, isStart);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public final void accept(Throwable error) {
                                Logger.INSTANCE.logError("error : " + error.getMessage());
                                beginEngineSession(pinCode, isStart);
                            }
                        });
        addDisposable(disposable);
    }

    /**
     * Starts a session: it stores the mode and PIN, starts the timeout, and generates the SRP A
     * value. It sends A with the vin, person id and consolidation to getSrpSets, and hands the
     * reply's notification id to pollSrpStatus.
     */
    public void beginEngineSession(String pinCode, boolean isStart) {
        // These fields must be set before any response arrives, since sendSrpProof and
        // pollCommandStatus read the fields, not these arguments.
        this.isStart = isStart;
        this.pinCode = pinCode;

        // 70000 ms with 1000 ms ticks gives about 70 logged ticks. Unless a callback cancels the
        // timer first, onFinish then hides progress2, shows Time Out and dismisses the dialog.
        CountDownTimer start = new CountDownTimer((long) 70000, 1000) {
            @Override
            // android.os.CountDownTimer
            public void onFinish() {
                engineView.hideProgress2();
                engineView.showMessage("Time Out", true);
                engineView.dismissDialog();
            }

            @Override
            // android.os.CountDownTimer
            public void onTick(long millisUntilFinished) {
                Logger.INSTANCE.logError("onTick  : " + millisUntilFinished);
            }
        }.start();
        // Stored before the request is subscribed, so the error callback below can cancel this
        // timer.
        this.mCount = start;
        final EngineView view = engineView;
        view.showProgress2();

        HashMap<String, String> map = new HashMap<>();
        final AppPreferences preferences = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
        String ida = preferences.getPersonId();
        // A fresh SrpModuleAPI generates the client A value; the server's B value comes back later
        // through pollSrpStatus.
        String srpGen = new SrpModuleAPI().generateA();
        Logger.INSTANCE.logError("srpGen : " + srpGen);

        map.put("vin", preferences.getVin());
        map.put("i", ida);
        map.put("a", srpGen);
        map.put("consolidation", preferences.getConsolidation());

        Disposable disposable = this.networkApiService.getSrpSets(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<SrpSetData>() {
                            @Override
                            public final void accept(SrpSetData response) {
                                Logger.INSTANCE.logErrorTagged("DANA", "Result : " + response);
                                pollSrpStatus(response.getData().getNotificationId());
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public final void accept(Throwable error) {
                                // A failed SRP set request ends the session at once: progress2
                                // hidden, timer cancelled, showProgress called.
                                Logger.INSTANCE.logErrorTagged("DANA", "error : " + error.getMessage());
                                view.hideProgress2();
                                mCount.cancel();
                                view.showProgress();
                            }
                        });
        addDisposable(disposable);
    }
}
