/*
 * Handles a failed profile upload by logging the throwable's message under a fixed tag and hiding
 * the view's loading indicator. The view gets no other error signal.
 */
package com.privalix.android.ui.main.photo;

import com.privalix.android.logging.Logger;

import io.reactivex.functions.Consumer;

final class SetProfileErrorConsumer<T> implements Consumer<Throwable> {
   final SelectPhotoView $view;

   SetProfileErrorConsumer(SelectPhotoView view) {
      this.$view = view;
   }

   @Override
   public final void accept(Throwable e) {
      Logger.INSTANCE.logErrorTagged("ORIN", "setProfile : " + e.getMessage());
      this.$view.hideLoading();
   }
}
