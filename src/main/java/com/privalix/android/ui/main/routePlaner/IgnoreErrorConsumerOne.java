package com.privalix.android.ui.main.routePlaner;

import d.a.q.c_2;

final class IgnoreErrorConsumerOne<T> implements c_2<Throwable> {

   public static final IgnoreErrorConsumerOne INSTANCE = new IgnoreErrorConsumerOne();

   @Override
   public final void a(Throwable throwable) {
   }
}
