/*
 * Error handler for the profile image upload. It only hides the loading indicator and passes the
 * throwable nowhere.
 */
package com.privalix.android.ui.main;

import io.reactivex.functions.Consumer;

final class CheckDiErrorConsumer<T> implements Consumer<Throwable> {
    final NoticeView noticeView;

    CheckDiErrorConsumer(NoticeView noticeView) {
        this.noticeView = noticeView;
    }

    @Override
    public final void accept(Throwable error) {
        noticeView.hideLoading();
    }
}
