/*
 * Click handler that opens a deep link. It builds a URI from the app scheme, the path in the
 * shared ObjectRef and a fixed "/execute" suffix, then starts an ACTION_VIEW intent from the
 * fragment.
 */
package com.privalix.android.ui.main.anothercar;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.privalix.android.prefs.Analytics;

import kotlin.jvm.internal.Ref.ObjectRef;

final class OpenAppListener implements View.OnClickListener {
   OpenAppListener(ObjectRef path, AnotherCarFragment fragment, ObjectRef activityHolder) {
      this.path = path;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View it) {
      Intent intent = new Intent("android.intent.action.VIEW");
      StringBuilder builder = new StringBuilder();
       builder = builder.append(Analytics.getAppScheme());
       // Read at click time, so it sees whatever initViews stored. An empty path gives scheme +
       // "/execute".
       String pathValue = (String) this.path.element;
      String uriString = builder.append(pathValue).append("/execute").toString();
      Uri uri = Uri.parse(uriString);
      intent.setData(uri);
      // startActivity throws ActivityNotFoundException if no installed app handles this URI.
      this.fragment.startActivity(intent);
   }

   final ObjectRef path;
   final AnotherCarFragment fragment;
}
