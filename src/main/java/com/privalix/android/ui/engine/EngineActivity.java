/*
 * Hosts the engine screen and chooses which fragment fills its container from a result code.
 * initViews picks the first fragment from the launch intent's "code" extra and a stored call time,
 * and showFragmentForCode replaces it when a new code arrives. Both paths write extras into the
 * activity's own intent and pass those extras as the fragment's arguments, so values set by one
 * call stay visible to later fragments. Views are found through a lazily created id cache.
 */
package com.privalix.android.ui.engine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.privalix.android.ViewIds;
import com.privalix.android.base.BaseActivity;
import com.privalix.android.ui.helpers.SessionManager;
import com.privalix.android.ui.helpers.SnackbarHelper;
import com.privalix.android.common.views.TopTitleBar;
import com.privalix.android.rnw.R;

import java.util.HashMap;

public final class EngineActivity extends BaseActivity {
   /**
    * Maps view ids to looked-up views; created on first use by findCachedView.
    */
   private HashMap viewCache;

   /**
    * The title bar's button closes the activity.
    */
   private void setupTitleBar() {
      ((TopTitleBar) this.findCachedView(ViewIds.top_title_bar)).setTitle(this.getString(R.string.label_category_engine));
      ((TopTitleBar) this.findCachedView(ViewIds.top_title_bar)).setTopBarStyle(1);
      ((TopTitleBar) this.findCachedView(ViewIds.top_title_bar)).setButtonClickListener(view -> this.finish(), 0);
   }

   @Override
   public void initViews(Bundle savedInstanceState) {
      this.setupTitleBar();
      String code = this.getIntent().getStringExtra("code");
      this.showMessage("resState code = " + code, false);
      // Stored call time in milliseconds, compared with the current clock below.
      long callDate = SessionManager.getAppPref(this).getCallDate();
      Fragment fragment;
      // Less than ten minutes since the stored time
      if(System.currentTimeMillis() - callDate < 600000L) {
         // Example: within the window, code "03" clears the stored time to zero, so the next
         // launch falls outside the window and takes the branch below.
         if("3".equals(code) || "03".equals(code)) {
            SessionManager.getAppPref(this).setCallDate(0L);
            fragment = new EngineFragment();
         } else if("11".equals(code)) {
            fragment = new EngineShortFragment();
         } else {
            fragment = new EngineFragment();
         }
      } else if(!"42".equals(code) && !"11".equals(code)) {
         fragment = new EngineFragment();
      } else {
         fragment = new EngineShortFragment();
      }

      // Set before the extras are read so the new fragment's arguments include it; the intent
      // keeps this value for later fragment swaps.
      this.getIntent().putExtra("sub_code", "11_1");
      Intent intent = this.getIntent();
      fragment.setArguments(intent.getExtras());
      FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
      ft.replace(R.id.idEngineFragmentLayer, fragment);
      ft.commit();
   }

   @Override
   public Integer getLayoutId() {
      return R.layout.activity_engine_layout;
   }

   public final void showMessage(String message, boolean isError) {
      ConstraintLayout parent_layout = (ConstraintLayout)this.findCachedView(ViewIds.parent_layout);
      SnackbarHelper.showAlertLayerMessage(this, parent_layout, message, isError);
   }

   public View findCachedView(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      // Null results are cached too but read back as null, so a missing view is looked up again on
      // each call.
      View view = (View)this.viewCache.get(id);
      if(view == null) {
         view = this.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }

   /**
    * Shows the fragment that matches the given result code.
    */
   public final void showFragmentForCode(String code, boolean isTabletDevice) {
      // Stored first so the chosen fragment's arguments carry the new code.
      this.getIntent().putExtra("code", code);
      this.showMessage("resState code = " + code, false);
      Fragment fragment;
      if(!isTabletDevice) {
         if(!"2".equals(code) && !"02".equals(code)) {
            if(!"3".equals(code) && !"03".equals(code)) {
               fragment = new EngineCaseCodeFragment();
            } else {
               fragment = new EngineShortFragment();
            }
         } else {
            fragment = new EngineCase02Fragment();
         }
      } else if(!"10".equals(code) && !"42".equals(code)) {
         if(!"2".equals(code) && !"02".equals(code)) {
            if(!"3".equals(code) && !"03".equals(code)) {
               // On tablets, code "11" overwrites sub_code with "11_2"; other codes leave whatever
               // sub_code the intent already holds, such as "11_1" from initViews.
               if("11".equals(code)) {
                  this.getIntent().putExtra("sub_code", "11_2");
                  fragment = new EngineShortFragment();
               } else {
                  fragment = new EngineCaseCodeFragment();
               }
            } else {
               fragment = new EngineShortFragment();
            }
         } else {
            fragment = new EngineCase02Fragment();
         }
      } else {
         fragment = new EngineFragment();
      }

      Intent intent = this.getIntent();
      fragment.setArguments(intent.getExtras());
      FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
      ft.replace(R.id.idEngineFragmentLayer, fragment);
      ft.commit();
   }
}
