/*
 * Callback contract for the agreement screen, which adds an agreement-success notice to BaseView.
 */
package com.privalix.android.ui.main.rmkrAgree;

import com.privalix.android.base.BaseView;

public interface RmKrView extends BaseView {
   void onAgreeSuccess();
}
