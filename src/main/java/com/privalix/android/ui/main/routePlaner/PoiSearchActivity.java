/*
 * Screen where the user types a point-of-interest search word. Each text change starts a search
 * through ApiClient, and the keyboard's search action returns the typed word to the calling
 * activity as a result and closes the screen. Views are fetched through getCachedView, which
 * memoizes findViewById results in a map created on first use.
 */
package com.privalix.android.ui.main.routePlaner;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Fade;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.map.overlay.ApiClient;

import com.privalix.android.ViewIds;
import com.privalix.android.base.BaseActivity;
import com.privalix.android.rnw.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class PoiSearchActivity extends BaseActivity {
   private HashMap viewCache;

   @Override
   public Integer getLayoutId() {
      Window window = this.getWindow();
      // 12 = Window.FEATURE_CONTENT_TRANSITIONS
      window.requestFeature(12);
      // requestFeature only takes effect before window content is set, and content transitions
      // must be enabled for this Fade exit transition to run.
      window.setExitTransition(new Fade());
      return R.layout.activity_poi_search;
   }

   @Override
   public void initViews(Bundle savedInstanceState) {
      new ArrayList();
      int editPoiId = ViewIds.idEditPoi;
      ((EditText)this.getCachedView(editPoiId)).addTextChangedListener(new TextWatcher() {
         @Override
         public void afterTextChanged(Editable s) {
         }

         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Rereads the field through the view cache instead of using s; every keystroke issues
            // a new search with a fresh ApiClient.
            EditText idEditPoi = (EditText)PoiSearchActivity.this.getCachedView(ViewIds.idEditPoi);
            String line = idEditPoi.getText().toString();
            (new ApiClient()).search(line, EmptyResultCallback.INSTANCE);
         }
      });
      ((EditText)this.getCachedView(editPoiId)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
         @Override
         public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            // 3 = EditorInfo.IME_ACTION_SEARCH
            if (actionId == 3) {
               // Only the search key produces a result; the typed text goes back under the
               // searchWord extra.
               Intent intent = new Intent();
               EditText idEditPoi = (EditText)PoiSearchActivity.this.getCachedView(ViewIds.idEditPoi);
               intent.putExtra("searchWord", idEditPoi.getText().toString());
               // -1 = Activity.RESULT_OK
               PoiSearchActivity.this.setResult(RESULT_OK, intent);
               PoiSearchActivity.this.finish();
            }

            // Returns true for every action id, so the event counts as handled even when it is not
            // a search.
            return true;
         }
      });
      ((ImageView)this.getCachedView(ViewIds.idImagePoiSearch)).setOnClickListener(EmptyClickListener.INSTANCE);
   }

   // Looks a view up once and keeps it for later calls.
   public View getCachedView(int id) {
      // The map is created on first use; a null lookup is stored too, so that id is searched again
      // on the next call.
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cached = (View)this.viewCache.get(id);
      View view = cached;
      if (cached == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }
}
