/*
 * View contract for the nickname popup; onNickNameChanged runs after the alias change succeeds.
 */
package com.privalix.android.ui.main.details.popup;

import com.privalix.android.base.BaseView;

public interface ModifyNickNameView extends BaseView {
    void onNickNameChanged();
}
