package com.privalix.android.ui.main.tid;

import com.privalix.android.data.TidTokenData;
import com.privalix.android.logging.Logger;

import d.a.q.c_2;

final class TokenResultCallback<T> implements c_2<TidTokenData> {
    final TidActivity activity;

    TokenResultCallback(TidActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(TidTokenData result) {
        Logger.INSTANCE.logDebugTagged("getAccessToken", "Result : " + result);
        activity.saveTokenAndFinish(result);
    }
}
