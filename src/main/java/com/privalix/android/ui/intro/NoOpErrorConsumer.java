/*
 * Shared stateless error consumer that discards the throwable, so a failing request ends without
 * any log or dialog.
 */
package com.privalix.android.ui.intro;

import io.reactivex.functions.Consumer;

final class NoOpErrorConsumer<T> implements Consumer<Throwable> {
   public static final NoOpErrorConsumer INSTANCE = new NoOpErrorConsumer();

   @Override
   public final void accept(Throwable error) {
   }
}
