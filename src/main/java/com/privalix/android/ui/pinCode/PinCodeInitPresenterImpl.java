/*
 * Runs pin code enrolment in a fixed chain of calls. startSrpEnrolment shows loading, starts a
 * 40-second count-down, derives a salt and a verifier from the person id and the pin, and posts
 * them to initiateSrp. SrpInitConsumer passes the returned notification id to pollSrpStatus.
 * PollResultConsumer keeps re-polling until the first entry has action type PIN_CODE_STATUS; an OK
 * status stores the salt and calls sendPinCode, which calls setGaragePin. Every request runs on
 * the io scheduler, is delivered on the main thread and is registered through addDisposable, and
 * every branch that ends the chain cancels the shared count-down mCount.
 */
package com.privalix.android.ui.pinCode;

import android.app.Application;
import android.os.CountDownTimer;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.logging.Logger;
import com.privalix.android.data.CommonData;
import com.privalix.android.data.SrpInitiatesData;
import com.privalix.android.data.SrpLongPollData;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.rnw.R;
import com.dortevo.renault.srploaderapp.SrpModuleAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import kotlin.jvm.internal.Ref;

/**
 * Pin Code Enrolment Presenter Implementation.
 */
public final class PinCodeInitPresenterImpl extends BasePresenter<PinCodeInitView> {

    /**
     * Kept alongside the base presenter's copy so that each consumer can be handed the view
     * directly.
     */
    private PinCodeInitView view;

    /**
     * Shared prefs
     */
    private AppPreferences userSession;

    /**
     * Inject network api service
     */
    @Inject
    public ApiService mNetworkApiService;

    /**
     * Assigned only in startSrpEnrolment, so that method must run before any consumer calls
     * presenter.mCount.cancel(); only the non-OK poll branch checks it for null.
     */
    private CountDownTimer mCount;

    /**
     * Constructor to be called while implementing from view
     *
     * @param pinCodeInitView {@link PinCodeInitView}
     * @param applicationComponent {@link Application}
     */
    public PinCodeInitPresenterImpl(PinCodeInitView pinCodeInitView, Application applicationComponent) {

        super(pinCodeInitView);
        this.view = pinCodeInitView;

        android.content.Context key = MyRenaultApplication.Companion.getInstance().getAppContext();
        // These preferences are read once here and later supply the consolidation value that
        // pollSrpStatus sends; the other methods build fresh preferences instead.
        userSession = AppPreferences.factory.create(key);

        ((MyRenaultApplication) applicationComponent).getApplicationComponent().inject(this);

    }

    /**
     * Sends the pin code setting request to the server.
     */
    public void sendPinCode() {

        Ref.ObjectRef<AppPreferences> prefs = new Ref.ObjectRef<>();

        android.content.Context perfKey = MyRenaultApplication.Companion.getInstance().getAppContext();
        prefs.element = AppPreferences.factory.create(perfKey);

        PinCodeInitView pinCodeInitView = this.view;

        // Sends the stored VIN and consolidation; SetPinCodeConsumer marks the pin valid on
        // success, and SetPinCodeErrorConsumer marks it invalid on failure.
        io.reactivex.disposables.Disposable disposable = mNetworkApiService
                .setGaragePin(
                        prefs.element.getVin(),
                        prefs.element.getConsolidation()
                )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    new SetPinCodeConsumer<>(
                        pinCodeInitView,
                        this,
                        prefs
                    ),
                    new SetPinCodeErrorConsumer<>(
                        pinCodeInitView,
                        this,
                        prefs
                    )
                );

        // Registering the subscription lets dispose(), and therefore handleTimeout, drop a request
        // that is still in flight.
        addDisposable(disposable);
    }

    /**
     * Start SRP Enrolment.
     *
     * @param pinCode enrolment pin code.
     */
    public void startSrpEnrolment(String pinCode) {

        PinCodeInitView pinCodeInitView = this.view;

        pinCodeInitView.showLoading();

        // 40000 ms total with a 1000 ms interval: onTick fires about once a second and does
        // nothing, and onFinish reports a timeout after 40 seconds unless a consumer cancels the
        // timer first.
        this.mCount = new PinCodeCountDownTimer(pinCodeInitView, 40000, 1000).start();

        android.content.Context perfKey = MyRenaultApplication.Companion.getInstance().getAppContext();
        AppPreferences prefs = AppPreferences.factory.create(perfKey);

        String personId = prefs.getPersonId();
        // The result is read positionally, with index 0 as the salt and index 1 as the verifier,
        // so it must hold at least two elements.
        String[] srpEnrol = new SrpModuleAPI().enroll(personId, pinCode);
        String salt = srpEnrol[0];
        String verifier = srpEnrol[1];

        Logger.INSTANCE.logDebug("myPref.userVin : " + prefs.getVin());
        Logger.INSTANCE.logDebug("personId : " + personId);

        HashMap<String, String> userInfo = new HashMap<>();

        // The keys are sent exactly as written: "i" carries the person id, "s" the salt and "v"
        // the verifier.
        userInfo.put("vin", prefs.getVin());
        userInfo.put("i", personId);
        userInfo.put("s", salt);
        userInfo.put("v", verifier);
        userInfo.put("consolidation", prefs.getConsolidation());

        // The salt is handed to SrpInitConsumer because the initiate response is not used to
        // recover it, and it must survive through polling until it is saved on an OK status.
        io.reactivex.disposables.Disposable disposable = mNetworkApiService
                .initiateSrp(userInfo)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    new SrpInitConsumer<>(
                        salt,
                        this,
                        pinCode
                    ),
                    new SrpInitErrorConsumer<>(
                        pinCodeInitView,
                        this,
                        pinCode
                    )
                );

        addDisposable(disposable);
    }

    /**
     * Poll SRP status until a pin code status is returned.
     *
     * @param notificationId notification Id of call to SRP Enrolment.
     * @param salt salt generated for enrolment.
     */
    public void pollSrpStatus(String notificationId, String salt) {

        PinCodeInitView pinCodeInitView = this.view;

        // Each call is a single long-poll request; PollResultConsumer decides whether to issue the
        // next one with the same notification id and salt.
        io.reactivex.disposables.Disposable disposable = mNetworkApiService
                .pollSrpLongPoll(
                        notificationId,
                        userSession.getConsolidation()
                )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new PollResultConsumer<>(
                                pinCodeInitView,
                                this,
                                notificationId,
                                salt
                        ),
                        new PollErrorConsumer<>(
                                pinCodeInitView,
                                this,
                                notificationId,
                                salt
                        )
                );

        addDisposable(disposable);
    }

    /**
     * Stops the SRP status poll once the count-down has run out.
     */
    public void handleTimeout() {
        // Disposes every registered subscription, which ends a pending poll chain; the count-down
        // itself is not cancelled here.
        dispose();
    }

    /**
     * Count-down timer class
     */
    private static final class PinCodeCountDownTimer extends CountDownTimer {

        private final PinCodeInitView view;

        /**
         * Count-down timer class
         *
         * @param countDownInterval interval for the count-down timer.
         */
        PinCodeCountDownTimer(PinCodeInitView view, long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);
            this.view = view;
        }

        @Override
        public void onTick(long millisLeft) {

            // unused
        }

        @Override
        public void onFinish() {

            // The timeout is reported before the loading indicator is hidden; this runs only if no
            // consumer cancelled the timer during the 40 seconds.
            view.onTimeout();
            view.hideLoading();
        }
    }

    /** SRP init error consumer. */
    static final class SrpInitErrorConsumer<T> implements io.reactivex.functions.Consumer<Throwable> {

        private final PinCodeInitView view;
        private final PinCodeInitPresenterImpl presenter;

        SrpInitErrorConsumer(
                PinCodeInitView view,
                PinCodeInitPresenterImpl presenter,
                String pinCode) {

            this.view = view;
            this.presenter = presenter;
        }

        @Override
        public final void accept(Throwable error) {

            Logger.INSTANCE.logErrorTagged("HYO", "error : " + error.getMessage());
            view.hideLoading();
            // Cancelling here prevents the timer from later reporting a timeout on top of the
            // error message that is already shown.
            presenter.mCount.cancel();
            view.showMessage(
                MyRenaultApplication.Companion.getInstance().
                    getString(R.string.label_password_alert01),
            true
            );

        }
    }

    /**
     * Handles a successful initiate response by starting the poll chain; loading stays visible
     * because polling continues the same operation.
     */
    static final class SrpInitConsumer<T> implements io.reactivex.functions.Consumer<SrpInitiatesData> {

        public SrpInitConsumer(
            String salt,
            PinCodeInitPresenterImpl presenter,
            String pinCode
            ) {

            this.salt = salt;
            this.presenter = presenter;
        }

        private final String salt;
        private final PinCodeInitPresenterImpl presenter;

        @Override
        public final void accept(SrpInitiatesData srp) {

            Logger.INSTANCE.logErrorTagged("HYO", "Result : " + srp);

            // Assumes the response carries a non-null data object with a notification id.
            presenter.pollSrpStatus(
                    srp.getData().getNotificationId(),
                    salt
            );
        }
    }

    /** Pin code setting error consumer. */
    static final class SetPinCodeErrorConsumer<T> implements io.reactivex.functions.Consumer<Throwable> {

        private final PinCodeInitView view;
        private final PinCodeInitPresenterImpl presenter;

        SetPinCodeErrorConsumer(
                PinCodeInitView view,
                PinCodeInitPresenterImpl presenter,
                Ref.ObjectRef<AppPreferences> perfs) {

            this.view = view;
            this.presenter = presenter;
        }

        @Override
        public final void accept(Throwable error) {

            Logger.INSTANCE.logErrorTagged("HYO", "error : " + error.getMessage());
            view.hideLoading();
            view.showMessage(MyRenaultApplication.Companion.getInstance().
                    getString(R.string.label_password_alert01),
                true);
            view.setPinCodeValid(false);
            // Stops the count-down so that a timeout does not follow the failure already reported.
            presenter.mCount.cancel();

        }
    }

    /**
     * Listener that reports success once the server has accepted the pin code setting request.
     */
    static final class SetPinCodeConsumer<T> implements io.reactivex.functions.Consumer<CommonData> {

        private final PinCodeInitView view;
        private final PinCodeInitPresenterImpl presenter;

        SetPinCodeConsumer(
                PinCodeInitView view,
                PinCodeInitPresenterImpl presenter,
                Ref.ObjectRef<AppPreferences> perfs) {

            this.view = view;
            this.presenter = presenter;
        }

        @Override
        public final void accept(CommonData data) {

            Logger.INSTANCE.logErrorTagged("HYO", "Result : " + data);
            view.setPinCodeValid(true);
            view.showMessage(MyRenaultApplication.Companion.getInstance().
                        getString(R.string.label_password_alert02),
                    false);

            view.hideLoading();
            // The flow ends here on success, so the timer is cancelled after loading is hidden.
            presenter.mCount.cancel();
        }
    }

    /**
     * Listener for the SRP status poll result.
     */
    static final class PollResultConsumer<T> implements io.reactivex.functions.Consumer<SrpLongPollData> {

        private final PinCodeInitView view;
        private final PinCodeInitPresenterImpl presenter;
        private final String notificationId;
        private final String salt;

        PollResultConsumer(
                PinCodeInitView view,
                PinCodeInitPresenterImpl presenter,
                String notificationId,
                String salt) {

            this.view = view;
            this.presenter = presenter;
            this.notificationId = notificationId;
            this.salt = salt;
        }

        @Override
        public final void accept(SrpLongPollData srp) {

            Logger.INSTANCE.logErrorTagged("HYO", "Result : " + srp);

            List<SrpLongPollData.Data> dataList = srp.getData();

            // An empty list, or a first entry with any other action type, counts as "not ready
            // yet" and falls through to a re-poll. For example, a first entry with another action
            // type triggers another pollSrpStatus call, with no limit other than the timer or
            // dispose().
            if (!dataList.isEmpty() &&
                    Objects.equals(dataList.get(0).getActionType(), "PIN_CODE_STATUS")) {

                // Only the exact string "OK" counts as success; any other status, including null,
                // takes the failure branch.
                if (Objects.equals(dataList.get(0).getSrpResponse().getStatus(), "OK")) {

                    // The salt is saved before sendPinCode runs, so it is already stored when the
                    // garage pin request goes out.
                    AppPreferences.factory.create(
                            MyRenaultApplication.Companion.getInstance().getAppContext()
                    ).setSrpSalt(salt);

                    view.setPinCodeValid(true);
                    view.showMessage(MyRenaultApplication.Companion.getInstance().
                                    getString(R.string.label_password_alert02),
                            false);
                    // Loading is not hidden here; the sendPinCode consumers hide it and cancel the
                    // timer.
                    presenter.sendPinCode();

                } else {

                    view.setPinCodeValid(false);
                    view.showMessage(MyRenaultApplication.Companion.getInstance().
                                    getString(R.string.label_password_alert01),
                            true);
                    view.hideLoading();
                    if (presenter.mCount != null) {
                        presenter.mCount.cancel();
                    }
                }

            } else {
                // Re-polls with the same notification id and salt, carried over from this
                // consumer's fields.
                presenter.pollSrpStatus(notificationId, salt);
            }
        }
    }

    /** SRP status poll error consumer. */
    static final class PollErrorConsumer<T> implements io.reactivex.functions.Consumer<Throwable> {

        private final PinCodeInitView view;
        private final PinCodeInitPresenterImpl presenter;

        PollErrorConsumer(
                PinCodeInitView view,
                PinCodeInitPresenterImpl presenter,
                String notificationId,
                String salt) {

            this.view = view;
            this.presenter = presenter;
        }

        @Override
        public final void accept(Throwable error) {

            Logger.INSTANCE.logErrorTagged("HYO", "error : " + error.getMessage());
            view.hideLoading();
            view.showMessage(MyRenaultApplication.Companion.getInstance().
                    getString(R.string.label_password_alert01),
                true);
            view.setPinCodeValid(false);
            // A poll failure ends the chain: no re-poll is made, and the timer is stopped.
            presenter.mCount.cancel();
        }
    }
}
