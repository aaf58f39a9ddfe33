/*
 * On a successful agreement request, hides loading and then calls onAgreeSuccess. The CommonData
 * reply is not read.
 */
package com.privalix.android.ui.main.rmkrAgree;

import com.privalix.android.data.CommonData;

import io.reactivex.functions.Consumer;

final class RmKrSuccessConsumer<T> implements Consumer<CommonData> {
   final RmKrView $view;

   RmKrSuccessConsumer(RmKrView view) {
      this.$view = view;
   }

   @Override
   public final void accept(CommonData it) {
      this.$view.hideLoading();
      this.$view.onAgreeSuccess();
   }
}
