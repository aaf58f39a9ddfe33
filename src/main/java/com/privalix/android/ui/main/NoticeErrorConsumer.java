/*
 * Error handler for the notice list request. It only hides the loading indicator, so a failed load
 * shows no notice.
 */
package com.privalix.android.ui.main;

import io.reactivex.functions.Consumer;

final class NoticeErrorConsumer<T> implements Consumer<Throwable> {
    final NoticeView noticeView;

    NoticeErrorConsumer(NoticeView noticeView) {
        this.noticeView = noticeView;
    }

    @Override
    public final void accept(Throwable error) {
        noticeView.hideLoading();
    }
}
