/*
 * Builds and at once shows a list dialog: tapping an item forwards the dialog and that item's
 * index to the callback, and a cancel button closes it.
 */
package com.privalix.android.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ListChoiceDialog extends AlertDialog.Builder {
   /**
    * Callback which will be called when the user chooses one of the items.
    */
   private final Function2<DialogInterface, Integer, Unit> callback;

   public ListChoiceDialog(Context context, String[] content, Function2<? super DialogInterface, ? super Integer, Unit> callback) {
      super(context);
      this.callback = (Function2<DialogInterface, Integer, Unit>) callback;
      new AlertDialog.Builder(context);
      {
         setItems(content, (DialogInterface di, int which) -> callback.invoke(di, which));

         // Cancel button:
         setNegativeButton("취소", DismissClickListener.INSTANCE);

         // Back presses cannot close it, so the user must pick an item or press cancel.
         setCancelable(false);
         // Construction itself displays the dialog.
         show();
      }
   }
}
