/*
 * Decides what each SRP long-poll reply leads to. A handshake reported OK moves on to the secure
 * command, a reply with no usable entry ends the flow, and anything else polls again with the same
 * notification id. On success the reply's login salt is saved to preferences before the command
 * starts, because sendSecureCommand reads the salt back from there.
 */
package com.privalix.android.ui.remote;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.logging.Logger;
import com.privalix.android.data.SrpLongPollData;
import com.privalix.android.prefs.AppPreferences;

import io.reactivex.functions.Consumer;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

final class SrpPollSuccessCallback<T> implements Consumer<SrpLongPollData> {


    SrpPollSuccessCallback(RemoteView view, RemoteActionPresenter presenter, String notificationId) {
        this.view = view;
        this.presenter = presenter;
        this.notificationId = notificationId;
    }

    @Override
    public final void accept(SrpLongPollData result) {
        Logger.INSTANCE.logErrorTagged("HYO", "Result : " + result);
        List<SrpLongPollData.Data> datas = result.getData();
        if (!datas.isEmpty()) {
            int count = datas.size();
            int index = 0;
            boolean srpOk = false;
            boolean noCommand = false;
            int okIndex = 0;

            SrpLongPollData.Data data;
            // Scans every entry. okIndex ends on the last entry whose SRP status is OK, and
            // noCommand is set by any other entry that has no command response. For example, [OK
            // entry, entry with neither response] gives srpOk with okIndex 0, so success takes
            // priority over noCommand.
            for(; index < count; ++index) {
                data = datas.get(index);
                if (data.getSrpResponse() != null && Intrinsics.areEqual(data.getSrpResponse().getStatus(), "OK")) {
                    srpOk = true;
                    okIndex = index;
                } else if (datas.get(index).getCommandResponse() == null) {
                    noCommand = true;
                }
            }

            if (srpOk) {
                // Step 1 marks the handshake as done. The timer keeps running through the command
                // stage.
                this.view.showStep(1);
                AppPreferences.Factory2 prefsFactory = AppPreferences.factory;
                MyRenaultApplication.ApplicationHolder appHolder = MyRenaultApplication.Companion;
                prefsFactory.create(appHolder.getInstance().getAppContext()).setSrpSalt(datas.get(okIndex).getSrpResponse().getLoginSalt());
                // Salt and B come from the same OK entry, so the proof uses a matching pair.
                RemoteActionPresenter.startSecureCommand(presenter, datas.get(okIndex).getSrpResponse().getLoginB());
                return;
            }

            // Reached only when no entry is OK. It shows failure step 3 and stops the timer
            // without polling again.
            if (noCommand) {
                this.view.showStep(3);
                RemoteActionPresenter.getCountDownTimer(presenter).cancel();
                return;
            }
        }

        // An empty list, or entries that are neither OK nor missing a command response, lead to
        // another poll round.
        RemoteActionPresenter.pollSrpResult(presenter, notificationId);
    }



    final RemoteView view;
    final RemoteActionPresenter presenter;
    final String notificationId;

}
