/*
 * Click handler that finishes the activity held in the shared ObjectRef. The holder's element must
 * be a FragmentActivity set before the first tap, or the cast or call fails.
 */
package com.privalix.android.ui.main.anothercar;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Ref.ObjectRef;

final class FinishClickListener implements View.OnClickListener {
   FinishClickListener(ObjectRef activityHolder) {
      this.activityHolder = activityHolder;
   }

   @Override
   public final void onClick(View it) {
      ((FragmentActivity)activityHolder.element).finish();
   }

   final ObjectRef activityHolder;
}
