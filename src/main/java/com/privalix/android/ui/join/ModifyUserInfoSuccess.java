/*
 * When modifyUserInfo succeeds, logs the returned data under the same tag as the failure path,
 * hides progress, then notifies the view through onUserInfoModified.
 */
package com.privalix.android.ui.join;

import com.privalix.android.logging.Logger;
import com.privalix.android.data.CommonData;

import io.reactivex.functions.Consumer;

final class ModifyUserInfoSuccess<T> implements Consumer<CommonData> {
   ModifyUserInfoSuccess(UserInfoView view) {
      this.view = view;
   }

   @Override
   public final void accept(CommonData result) {
      Logger.logErrorTagged("modifyUserInfo", "Result : " + result);
      this.view.hideProgress();
      this.view.onUserInfoModified();
   }

   final UserInfoView view;

}
