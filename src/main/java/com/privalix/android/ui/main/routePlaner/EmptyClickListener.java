/*
 * Click listener that ignores every click; the single INSTANCE can be attached to any view.
 */
package com.privalix.android.ui.main.routePlaner;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
   public static final EmptyClickListener INSTANCE = new EmptyClickListener();


  @Override
  public final void onClick(View v) {
   }
}
