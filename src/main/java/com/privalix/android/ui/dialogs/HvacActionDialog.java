package com.privalix.android.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;

import com.privalix.android.g.ApiService;

import javax.inject.Inject;

public final class HvacActionDialog extends AlertDialog.Builder {

   /**
    * The network service for retrieving data from the server.
    */
   @Inject
   public ApiService mNetworkApiService;

   protected HvacActionDialog(Context context) {
      super(context);
   }
}
