/*
 * Shared RxJava Throwable consumer with an empty accept, ending any error passed to it without
 * further handling.
 */
package com.privalix.android.ui.main.routePlaner;

import io.reactivex.functions.Consumer;

final class IgnoreErrorConsumerTwo<T> implements Consumer<Throwable> {

   public static final IgnoreErrorConsumerTwo INSTANCE = new IgnoreErrorConsumerTwo();

   @Override
   public final void accept(Throwable throwable) {
   }
}
