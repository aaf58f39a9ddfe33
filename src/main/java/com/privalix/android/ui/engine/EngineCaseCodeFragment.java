/*
 * Shows a fixed layout whose only wired control is a close button that finishes the hosting
 * activity, and empties the view cache when the fragment's view is destroyed.
 */
package com.privalix.android.ui.engine;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.privalix.android.ViewIds;
import com.privalix.android.common.views.BaseTextView;
import com.privalix.android.rnw.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class EngineCaseCodeFragment extends Fragment {
   private HashMap viewCache;

   /**
    * Does nothing while the cache is null; otherwise the same map is emptied and kept.
    */
   public void clearFindViewCache() {
      HashMap cache = this.viewCache;
      if(cache != null) {
         cache.clear();
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself; passing true would attach it twice.
      View view = inflater.inflate(R.layout.fragment_engine_case_code_etc, container, false);
      // The close button finishes the hosting activity
      ((BaseTextView)view.findViewById(ViewIds.idBtnClose)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View clicked) {
            Activity activity = EngineCaseCodeFragment.this.getActivity();
            // After the fragment is detached, getActivity returns null, so a click then throws
            // NullPointerException instead of finishing.
            if(activity == null) {
               Intrinsics.throwNpe();
               throw null;
            } else {
               activity.finish();
            }
         }
      });
      return view;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearFindViewCache();
   }
}
