/*
 * Success handler for the profile image upload. It hides loading and then calls onProfileUpdated,
 * and it ignores the response body, so any successful reply counts.
 */
package com.privalix.android.ui.main;

import com.privalix.android.data.CommonData;

import io.reactivex.functions.Consumer;

final class CheckDiSuccessConsumer<T> implements Consumer<CommonData> {
    final NoticeView noticeView;

    CheckDiSuccessConsumer(NoticeView noticeView) {
        this.noticeView = noticeView;
    }

    @Override
    public final void accept(CommonData data) {
        noticeView.hideLoading();
        noticeView.onProfileUpdated();
    }
}
