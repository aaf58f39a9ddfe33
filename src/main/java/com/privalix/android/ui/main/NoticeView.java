/*
 * Screen callbacks for a shown notice and for profile image changes.
 */
package com.privalix.android.ui.main;

import com.privalix.android.base.BaseView2;
import com.privalix.android.data.NoticeData;

public interface NoticeView extends BaseView2 {
    void onProfileUpdated();
    void showNotice(NoticeData.Data.Item data);
}
