package com.privalix.android.ui.engine;

import com.privalix.android.base.BaseView;

public interface EngineView extends  BaseView {
   void showFragmentForCode(String code, boolean isTabletDevice);

   void showMessage(String message, boolean isError);

   void showProgress();

   void dismissDialog();

   void setLoading(boolean loading);
}
