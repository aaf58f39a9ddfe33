/*
 * Reads each command long-poll reply and either finishes the command or polls again with the same
 * notification id. Only the first entry's command status counts. COMPLETED passes the presenter's
 * stored action code to the view's onRemoteResult. CANCELLED shows failure step 3. Both cancel the
 * 70 s timer and return without polling again.
 */
package com.privalix.android.ui.remote;

import com.privalix.android.logging.Logger;
import com.privalix.android.data.SrpLongPollData;

import io.reactivex.functions.Consumer;

import java.util.List;

final class LongPollSuccessCallback<T> implements Consumer<SrpLongPollData> {


    LongPollSuccessCallback(RemoteView view, RemoteActionPresenter presenter, String notificationId) {
        this.view = view;
        this.presenter = presenter;
        this.notificationId = notificationId;
    }

    @Override
    public final void accept(SrpLongPollData result) {
        Logger.INSTANCE.logErrorTagged("HYO", "Result : " + result);
        List<SrpLongPollData.Data> datas = result.getData();
        // An empty list skips the check and falls through to another poll round.
        if (!datas.isEmpty()) {
            String status = datas.get(0).getCommandResponse().getStatus();
            // The hash switch narrows the status and equals confirms it. A status that is neither
            // value, or a hash match that fails equals, breaks out to another poll.
            switch(status.hashCode()) {
                case -1031784143:
                    if (status.equals("CANCELLED")) {
                        this.view.showStep(3);
                        RemoteActionPresenter.getCountDownTimer(presenter).cancel();
                        return;
                    }
                    break;
                case 1383663147:
                    if (status.equals("COMPLETED")) {
                        // The action code is the one startRemoteAction stored, so the view learns
                        // which command finished.
                        this.view.onRemoteResult(RemoteActionPresenter.getActionCode(this.presenter));
                        RemoteActionPresenter.getCountDownTimer(this.presenter).cancel();
                        return;
                    }
            }
        }

        // Reached for an empty list or any status other than the two above. It opens a new
        // long-poll round for the same id.
        RemoteActionPresenter.pollCommandResult(presenter, notificationId);
    }


    final RemoteView view;
    final RemoteActionPresenter presenter;
    final String notificationId;
}
