/*
 * When requestCertNumber succeeds, logs the response under the sendCertSms tag, hides progress,
 * then calls onCertSmsSent; the code is checked later by verifyCertNumber.
 */
package com.privalix.android.ui.join;

import com.privalix.android.logging.Logger;
import com.privalix.android.data.CommonData;

import io.reactivex.functions.Consumer;

final class SendCertSmsSuccess<T> implements Consumer<CommonData> {
   SendCertSmsSuccess(UserInfoView view) {
      this.view = view;
   }

   @Override
   public final void accept(CommonData result) {
      Logger.logErrorTagged("sendCertSms", "Result : " + result);
      this.view.hideProgress();
      this.view.onCertSmsSent();
   }

   final UserInfoView view;

}
