/*
 * Shows one notice in a web view, taking the notice item from the launching intent's "notice"
 * extra. initViews first attaches a WebBridge to the web view. It then loads the item's content
 * URL and wires two text views: one hands the item to NoticeItemClickListener and the other only
 * finishes the activity. Each view is looked up once and kept in a map keyed by id. If the intent,
 * its extras or an item of the right type is missing, the activity finishes itself at once.
 */
package com.privalix.android.ui.main.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privalix.android.ViewIds;
import com.privalix.android.base.BaseActivity;
import com.privalix.android.common.views.BaseTextView;
import com.privalix.android.common.views.BaseWebView;
import com.privalix.android.web.bridge.WebBridge;
import com.privalix.android.data.NoticeData;
import com.privalix.android.rnw.R;

import kotlin.Unit;

import java.io.Serializable;
import java.util.HashMap;

public final class NoticeActivity extends BaseActivity {
  private HashMap _$_findViewCache;

  /**
   * A null result from findViewById is stored too. A stored null reads as a miss, so the next call
   * for that id looks the view up again.
   */
  public View _$_findCachedViewById(int viewId) {
    if (this._$_findViewCache == null) {
      this._$_findViewCache = new HashMap();
    }

    View view = (View)this._$_findViewCache.get(viewId);
    if (view == null) {
      view = this.findViewById(viewId);
      this._$_findViewCache.put(viewId, view);
    }

    return view;
  }

  @Override
  public Integer getLayoutId() {
    return R.layout.dialog_notice_layout;
  }

  @Override
  public void initViews(Bundle savedInstanceState) {
    ((BaseWebView)this._$_findCachedViewById(ViewIds.idWebViewNotice)).addJavascriptInterface(new WebBridge(this, (BaseWebView)this._$_findCachedViewById(ViewIds.idWebViewNotice)), "PrivaLixApp");
    // result stays null unless every check in the labelled block passes, and it alone decides
    // whether the activity finishes below.
    Unit result;
    boolean isValid;
    handle: {
      Intent intent = this.getIntent();
      if (intent != null) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
          Serializable serializable = extras.getSerializable("notice");
          isValid = true;
          // A missing extra and an extra of some other Serializable type both leave isValid false,
          // so item ends up null.
          if (!(serializable instanceof NoticeData.Data.Item)) {
            isValid = false;
          }

          NoticeData.Data.Item item;
          if (isValid) {
            item = (NoticeData.Data.Item)serializable;
          } else {
            item = null;
          }

          if (item != null) {
            ((BaseWebView)this._$_findCachedViewById(ViewIds.idWebViewNotice)).loadUrl(item.getContentUrl());
            ((BaseTextView)this._$_findCachedViewById(ViewIds.idTextViewNoticeHide)).setOnClickListener(new NoticeItemClickListener(item, this));
            ((BaseTextView)this._$_findCachedViewById(ViewIds.idTextViewNoticeClose)).setOnClickListener(new View.OnClickListener() {
              @Override
              public final void onClick(View it) {
                NoticeActivity.this.finish();
              }
            });
            // break handle skips the line below that would reset result to null.
            result = Unit.INSTANCE;
            break handle;
          }
        }
      }

      result = null;
    }

    if (result != null) {
      isValid = true;
    } else {
      isValid = false;
    }

    // Without a notice item there is nothing to show.
    if (!isValid) {
      this.finish();
    }

  }
}
