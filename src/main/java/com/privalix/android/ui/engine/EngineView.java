/*
 * Callbacks an engine screen implements for status codes, two separate progress indicators,
 * messages, loading state and dialog dismissal.
 */
package com.privalix.android.ui.engine;

import com.privalix.android.base.BaseView;

public interface EngineView extends  BaseView {
   void handleStatusCode(String code, boolean isEmpty);

   void showProgress2();

   void hideProgress2();

   void showMessage(String message, boolean isError);

   void showProgress();

   void dismissDialog();

   void setLoading(boolean loading);
}
