/*
 * Shows the first notice from a successful notice list response after hiding the loading
 * indicator.
 */
package com.privalix.android.ui.main;

import com.privalix.android.data.NoticeData;

import io.reactivex.functions.Consumer;

final class NoticeSuccessConsumer<T> implements Consumer<NoticeData> {
    final NoticeView noticeView;

    NoticeSuccessConsumer(NoticeView noticeView) {
        this.noticeView = noticeView;
    }

    @Override
    public final void accept(NoticeData result) {
        noticeView.hideLoading();
        NoticeView noticeView = this.noticeView;
        // Requires a non-empty item list. Only the element at index 0 is cast to an item and
        // shown, and later items are dropped.
        Object obj = result.getData().getItems().get(0);
        noticeView.showNotice((NoticeData.Data.Item) obj);
    }
}
