/*
 * Declares the callbacks the UserInfoPresenter handlers call; showProgress defaults to the base
 * view's showLoading, while hideProgress routes to dismissLoading, which implementers supply.
 */
package com.privalix.android.ui.join;

import com.privalix.android.base.BaseView;
import com.privalix.android.data.UserInfoData;

import org.jetbrains.annotations.NotNull;

public interface UserInfoView extends BaseView {
   void showUserInfo(@NotNull UserInfoData value);

   void showMessage(@NotNull String message, boolean isPop);

   void showSubCode(int code);

   void onUserInfoModified();

   void onCertSmsSent();

   void onCertVerified();

   void showError(@NotNull String msg);

   void dismissLoading();

   default void showProgress() {
      showLoading();
   }

   default void hideProgress() {
      dismissLoading();
   }
}
