/*
 * Shared stateless consumer that discards a CommonData reply; it is paired with NoOpErrorConsumer
 * for the password-expiry request, whose outcome the splash screen never reads.
 */
package com.privalix.android.ui.intro;

import com.privalix.android.data.CommonData;

import io.reactivex.functions.Consumer;

final class NoOpSuccessConsumer<T> implements Consumer<CommonData> {
   public static final NoOpSuccessConsumer INSTANCE = new NoOpSuccessConsumer();

   @Override
   public final void accept(CommonData data) {
   }
}
