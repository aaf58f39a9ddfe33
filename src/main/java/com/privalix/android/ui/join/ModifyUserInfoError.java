/*
 * When modifyUserInfo fails, logs the error message, hides progress and shows a fixed message
 * written in the code, rather than a string resource, through showError.
 */
package com.privalix.android.ui.join;

import com.privalix.android.logging.Logger;

import io.reactivex.functions.Consumer;

final class ModifyUserInfoError<T> implements Consumer<Throwable> {

    ModifyUserInfoError(UserInfoView view) {
        this.view = view;
    }

    @Override
    public final void accept(Throwable error) {
        Logger.logErrorTagged("modifyUserInfo", "error : " + error.getMessage());
        this.view.hideProgress();
        this.view.showError("회원정보 수정이 완료되지 못했습니다.\n다시 시도해주세요.");
    }

    final UserInfoView view;

}
