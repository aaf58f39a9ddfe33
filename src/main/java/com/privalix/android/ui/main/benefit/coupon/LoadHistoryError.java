/*
 * Handles a failed coupon-history request. The loading indicator is cleared first.
 * FormatUtils.handleServerError then extracts a message from the Throwable and hands it to the
 * local handler, which shows it as a toast.
 */
package com.privalix.android.ui.main.benefit.coupon;

import com.privalix.android.ui.utils.FormatUtils;

import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class LoadHistoryError<T> implements Consumer<Throwable> {
   final CouponListView couponListView;

   LoadHistoryError(CouponListView couponListView) {
      this.couponListView = couponListView;
   }

   @Override
   public final void accept(Throwable error) {
      // Cleared before handleServerError runs, so a failure inside that call cannot leave the
      // indicator showing.
      this.couponListView.hideLoading();
      // Shows the message taken from the server error
      final class ErrorMessageHandler extends Lambda implements Function1 {
         ErrorMessageHandler() {
            super(1);
         }

         @Override
         public Object invoke(Object msg) {
            // Casts the untyped argument to String for the typed overload; anything else fails
            // with ClassCastException.
            this.invoke((String)msg);
            return Unit.INSTANCE;
         }

         public final void invoke(@NotNull String msg) {
            Intrinsics.checkNotNullParameter(msg, "msg");
            LoadHistoryError.this.couponListView.showToast(msg);
         }
      }
      FormatUtils.companion.handleServerError(error, new ErrorMessageHandler());
   }
}
