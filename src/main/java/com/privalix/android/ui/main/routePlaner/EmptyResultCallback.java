/*
 * Search callback that discards the marker list it receives, so a search can run without the
 * caller handling any results.
 */
package com.privalix.android.ui.main.routePlaner;

import app.map.overlay.ApiClient;
import app.map.overlay.Marker;

import java.util.ArrayList;

final class EmptyResultCallback implements ApiClient.SearchCallback {

   public static final EmptyResultCallback INSTANCE = new EmptyResultCallback();

   @Override
   public final void onResult(ArrayList<Marker> result) {
   }

}
