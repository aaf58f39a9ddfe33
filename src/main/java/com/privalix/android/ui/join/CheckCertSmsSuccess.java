/*
 * Runs on the main thread when the presenter's certificate check succeeds: logs the returned data,
 * hides progress, then tells the view the certificate is verified.
 */
package com.privalix.android.ui.join;

import com.privalix.android.logging.Logger;
import com.privalix.android.data.CommonData;

import io.reactivex.functions.Consumer;

final class CheckCertSmsSuccess<T> implements Consumer<CommonData> {
   CheckCertSmsSuccess(UserInfoView view) {
      this.view = view;
   }

   @Override
   public final void accept(CommonData result) {
      Logger.logErrorTagged("checkCertSms", "Result : " + result);
      this.view.hideProgress();
      this.view.onCertVerified();
   }

   final UserInfoView view;

}
