/*
 * A shared one-argument Kotlin function that takes a String and returns Unit without acting on it.
 * It is used where a message callback is required but nothing should happen.
 */
package com.privalix.android.ui.main.rmkrAgree;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NoOpStringHandler extends Lambda<Unit> implements Function1<String, Unit> {
   public static final NoOpStringHandler INSTANCE = new NoOpStringHandler();

   NoOpStringHandler() {
      // super(1) gives the Lambda base its arity of one parameter.
      super(1);
   }

   @Override
   public Unit invoke(String p1) {
      this.consume(p1);
      return Unit.INSTANCE;
   }

   public final void consume(String it) {
      // The message is ignored.
   }
}
