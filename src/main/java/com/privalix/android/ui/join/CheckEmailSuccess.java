/*
 * On a successful email check, hides progress and passes the response's sub code to the view,
 * which decides what the code means.
 */
package com.privalix.android.ui.join;

import com.privalix.android.data.CommonData;

import io.reactivex.functions.Consumer;

final class CheckEmailSuccess<T> implements Consumer<CommonData> {
   CheckEmailSuccess(UserInfoView view) {
      this.view = view;
   }

   @Override
   public final void accept(CommonData it) {
      this.view.hideProgress();
      this.view.showSubCode(it.getSubCode());
   }

   final UserInfoView view;

}
