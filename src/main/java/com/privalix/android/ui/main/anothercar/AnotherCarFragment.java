/*
 * Fills a fragment screen whose icon, texts and deep-link path depend on one session flag, then
 * offers either to open another app or to close the screen for good. onCreateView inflates the
 * layout and hands it to initViews, which reads the preferences, picks the values and wires three
 * click handlers. The chosen path is kept in a shared ObjectRef that OpenAppListener reads when
 * tapped. The host activity is kept in another ObjectRef that FinishClickListener reads.
 */
package com.privalix.android.ui.main.anothercar;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.privalix.android.ViewIds;
import com.privalix.android.common.views.BaseTextView;
import com.privalix.android.common.views.TopTitleBar;
import com.privalix.android.ui.helpers.SessionManager;
import com.privalix.android.rnw.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import java.util.HashMap;

public final class AnotherCarFragment extends Fragment {


   public void clearViewCache() {
      HashMap cache = this.viewCache;
      if(cache != null) {
         cache.clear();
      }

   }

   /**
    * Must run while the fragment is attached, because a null activity throws NullPointerException.
    * The title bar is looked up in the activity, not in the inflated view, so the host layout must
    * contain it.
    */
   public final void initViews(View view) {
      final ObjectRef activityHolder = new ObjectRef();
      FragmentActivity activity = this.getActivity();
      if(activity == null) {
         throw new NullPointerException();
      } else {
         activityHolder.element = activity;
         TopTitleBar titleBar = (TopTitleBar) activity.findViewById(ViewIds.idTopTitleBar);
         titleBar.setTopBarStyle(2);
         titleBar.setButtonClickListener(new FinishClickListener(activityHolder), 1);
         // True only when the stored flag equals "Y"; areEqual is null-safe, so a null flag counts
         // as false.
         boolean hasPt = Intrinsics.areEqual(SessionManager.getAppPref((FragmentActivity)activityHolder.element).getHasRsmCar(), "Y");
         Intrinsics.areEqual(SessionManager.getAppPref((FragmentActivity)activityHolder.element).getHasRnwCar(), "Y");
         // Defaults for when the flag is false: no icon (-1), and an empty path, label and app
         // name. The model list is kept without the suffix.
         String limcar = "TWIZY, CLIO, MASTER";
         ObjectRef path = new ObjectRef();
         String carsLabel = "";
         path.element = "";
         int icoRes = -1;
         String appName;
         // Example: with the flag set, limcar becomes the model list plus a fixed suffix and path
         // becomes "/app". OpenAppListener later opens scheme + "/app/execute".
         if(hasPt) {
            appName = this.getString(R.string.app_name);
            // drawable resource id of the car icon
            icoRes = 2131231196;
            path.element = "/app";
            StringBuilder builder = new StringBuilder();
            String label = "TWIZY, CLIO, MASTER";
            limcar = builder.append(label).append("이외의").toString();
            carsLabel = "한빛모터스";
         } else {
            appName = "";
         }

         ((ImageView)view.findViewById(ViewIds.idImageHasCar)).setImageResource(icoRes);
         BaseTextView textView = (BaseTextView)view.findViewById(ViewIds.idTextHasCarTitle);
         // carsLabel and appName fill several format slots, so on the false branch these texts are
         // formatted with empty strings.
         String text = this.getString(R.string.label_has_car_title, carsLabel);
         textView.setText(text);
         textView = (BaseTextView)view.findViewById(ViewIds.idTextHasCarDesc);
         text = this.getString(R.string.label_has_car_desc, limcar, appName, carsLabel, appName);
         textView.setText(text);
         textView = (BaseTextView)view.findViewById(ViewIds.idTextShowApp);
         text = this.getString(R.string.label_has_car_show_app, appName);
         textView.setText(text);
         ((LinearLayout)view.findViewById(ViewIds.idLayoutShowApp)).setOnClickListener(new OpenAppListener(path, this, activityHolder));
         ((LinearLayout)view.findViewById(ViewIds.idLayoutClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               // Looked up again at click time; if the fragment has been detached by then, the tap
               // does nothing.
               Activity fragmentActivity = AnotherCarFragment.this.getActivity();
               if(fragmentActivity != null) {
                  // Saves the never-show flag first, then closes the host activity.
                  SessionManager.getAppPref(fragmentActivity).setHasCarNeverShow(true);
                  fragmentActivity.finish();
               }

            }
         });
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Inflated without a parent, so the root view gets no layout params from the container.
      View view = inflater.inflate(R.layout.fragment_has_another_car, null);
      this.initViews(view);
      return view;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Empties the cache only after the base class has torn down the view.
      this.clearViewCache();
   }

    /**
     * Only cleared here; clearViewCache tolerates it being null.
     */
    private HashMap viewCache;
}
