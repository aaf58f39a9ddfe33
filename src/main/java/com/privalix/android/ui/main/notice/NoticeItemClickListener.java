/*
 * Handles the notice's hide action by saving the item's idx and modification date to app
 * preferences, then closing the activity.
 */
package com.privalix.android.ui.main.notice;

import android.view.View;

import com.privalix.android.data.NoticeData;
import com.privalix.android.prefs.AppPreferences;

final class NoticeItemClickListener implements View.OnClickListener {
  final NoticeData.Data.Item $noticeItem;
  final NoticeActivity this$0;

  NoticeItemClickListener(NoticeData.Data.Item noticeItem, NoticeActivity activity) {
    this.$noticeItem = noticeItem;
    this.this$0 = activity;
  }

  @Override
  public final void onClick(View it) {
    AppPreferences preferences = AppPreferences.factory.create(this.this$0);
    // If the preferences factory returns null, nothing is saved and the activity stays open.
    if (preferences != null) {
      preferences.setNoticeIdx(this.$noticeItem.getIdx());
      preferences.setNoticeModiDate(this.$noticeItem.getModiDate());
      this.this$0.finish();
    }

  }
}
