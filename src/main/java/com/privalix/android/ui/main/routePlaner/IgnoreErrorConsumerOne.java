/*
 * RxJava consumer that takes a Throwable and does nothing with it, so errors routed here go no
 * further.
 */
package com.privalix.android.ui.main.routePlaner;

import io.reactivex.functions.Consumer;

final class IgnoreErrorConsumerOne<T> implements Consumer<Throwable> {

   public static final IgnoreErrorConsumerOne INSTANCE = new IgnoreErrorConsumerOne();

   @Override
   public final void accept(Throwable throwable) {
   }
}
