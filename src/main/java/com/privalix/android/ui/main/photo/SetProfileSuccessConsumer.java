/*
 * On a successful upload, hides loading before telling the view that the profile was uploaded. The
 * CommonData reply is not read.
 */
package com.privalix.android.ui.main.photo;

import com.privalix.android.data.CommonData;

import io.reactivex.functions.Consumer;

final class SetProfileSuccessConsumer<T> implements Consumer<CommonData> {
   final SelectPhotoView $view;

   SetProfileSuccessConsumer(SelectPhotoView view) {
      this.$view = view;
   }

   @Override
   public final void accept(CommonData it) {
      this.$view.hideLoading();
      this.$view.onProfileUploaded();
   }
}
