/*
 * When loadUserInfo fails, logs the error message under the getUserInfo tag, hides progress and
 * shows a fixed message, written in the code, via showError.
 */
package com.privalix.android.ui.join;

import com.privalix.android.logging.Logger;

import io.reactivex.functions.Consumer;

final class UserInfoError<T> implements Consumer<Throwable> {

    UserInfoError(UserInfoView view) {
        this.view = view;
    }

    @Override
    public final void accept(Throwable error) {
        Logger.logErrorTagged("getUserInfo", "error : " + error.getMessage());
        this.view.hideProgress();
        this.view.showError("사용자 정보를 불러오지 못했습니다.\n다시 시도해주세요.");
    }

    final UserInfoView view;
}
