/*
 * When loadUserInfo succeeds, logs the returned data under a fixed tag, hides progress and passes
 * the UserInfoData to showUserInfo for display.
 */
package com.privalix.android.ui.join;

import com.privalix.android.logging.Logger;
import com.privalix.android.data.UserInfoData;

import io.reactivex.functions.Consumer;

final class UserInfoSuccess<T> implements Consumer<UserInfoData> {
   UserInfoSuccess(UserInfoView view) {
      this.view = view;
   }

   @Override
   public final void accept(UserInfoData result) {
      Logger.logErrorTagged("ARLO", "Result : " + result);
      this.view.hideProgress();
      UserInfoView currentView = this.view;
      currentView.showUserInfo(result);
   }

   final UserInfoView view;

}
