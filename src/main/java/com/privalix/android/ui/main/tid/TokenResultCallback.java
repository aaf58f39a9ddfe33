package com.privalix.android.ui.main.tid;

import com.privalix.android.data.TidTokenData;
import com.privalix.android.logging.Logger;

import io.reactivex.functions.Consumer;

/**
 * Logs the token result at debug level, then hands it to the activity to save and finish.
 */
final class TokenResultCallback<T> implements Consumer<TidTokenData> {
    final TidActivity activity;

    TokenResultCallback(TidActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(TidTokenData result) {
        Logger.INSTANCE.logDebugTagged("getAccessToken", "Result : " + result);
        activity.saveTokenAndFinish(result);
    }
}
