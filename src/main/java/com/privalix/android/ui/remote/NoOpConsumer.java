/*
 * Success handler that ignores its response; startRemoteAction uses it for the user-action record,
 * whose reply is not needed.
 */
package com.privalix.android.ui.remote;

import com.privalix.android.data.CommonData;

import io.reactivex.functions.Consumer;

final class NoOpConsumer<T> implements Consumer<CommonData> {

    @Override
    public final void accept(CommonData it) {
    }

    public static final NoOpConsumer NO_OP_CONSUMER;

    static {
        NO_OP_CONSUMER = new NoOpConsumer<>();
    }
}
