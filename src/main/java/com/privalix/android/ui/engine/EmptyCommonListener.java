/*
 * Shared RxJava success consumer that ignores the CommonData it receives, for requests whose
 * result is not needed.
 */
package com.privalix.android.ui.engine;

import com.privalix.android.data.CommonData;

import io.reactivex.functions.Consumer;

final class EmptyCommonListener<T> implements Consumer<CommonData> {

    public static final EmptyCommonListener INSTANCE = new EmptyCommonListener();

    @Override
    public final void accept(CommonData it) {
        // 결과는 사용하지 않음
    }
}
