/*
 * On a failed agreement request, hides loading and passes the error to
 * FormatUtils.handleServerError along with NoOpStringHandler. Any message that handler is given is
 * therefore dropped.
 */
package com.privalix.android.ui.main.rmkrAgree;

import com.privalix.android.ui.utils.FormatUtils;

import io.reactivex.functions.Consumer;

final class RmKrErrorConsumer<T> implements Consumer<Throwable> {
   final RmKrView $view;

   RmKrErrorConsumer(RmKrView view) {
      this.$view = view;
   }

   @Override
   public final void accept(Throwable error) {
      this.$view.hideLoading();
      FormatUtils.FormatUtilsCompanion companion = FormatUtils.companion;
      companion.handleServerError(error, NoOpStringHandler.INSTANCE);
   }
}
