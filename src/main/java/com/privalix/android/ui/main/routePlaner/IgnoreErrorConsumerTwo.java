package com.privalix.android.ui.main.routePlaner;

import d.a.q.c_2;

final class IgnoreErrorConsumerTwo<T> implements c_2<Throwable> {

   public static final IgnoreErrorConsumerTwo INSTANCE = new IgnoreErrorConsumerTwo();

   @Override
   public final void a(Throwable throwable) {
   }
}
