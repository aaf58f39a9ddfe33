/*
 * Reusable Function0 whose invoke calls an empty method and returns Unit, so passing INSTANCE
 * gives a callback with no effect.
 */
package com.privalix.android.ui.main.routePlaner;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class EmptyActionThree extends Lambda<Unit> implements Function0<Unit> {

   public static final EmptyActionThree INSTANCE = new EmptyActionThree();

   EmptyActionThree() {
      // Arity 0 matches Function0.
      super(0);
   }

   @Override
   public Unit invoke() {
      this.doNothing();
      return Unit.INSTANCE;
   }

   public final void doNothing() {
   }
}
