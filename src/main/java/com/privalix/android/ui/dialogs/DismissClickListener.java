/*
 * Button listener that only dismisses the dialog it was clicked in; the shared INSTANCE holds no
 * state.
 */
package com.privalix.android.ui.dialogs;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
   public static final DismissClickListener INSTANCE = new DismissClickListener();

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
