/*
 * On a successful profile image deletion, hides loading and calls onProfileUpdated. The upload
 * path uses the same callback, so the view cannot tell the two apart from it.
 */
package com.privalix.android.ui.main;

import com.privalix.android.data.CommonData;

import io.reactivex.functions.Consumer;

final class DeleteProfileSuccessConsumer<T> implements Consumer<CommonData> {
    final NoticeView noticeView;

    DeleteProfileSuccessConsumer(NoticeView noticeView) {
        this.noticeView = noticeView;
    }

    @Override
    public final void accept(CommonData data) {
        noticeView.hideLoading();
        noticeView.onProfileUpdated();
    }
}
