package com.privalix.android.ui.deeplink;

import com.privalix.android.base.BaseView2;

/**
 * The interface Deep link view.
 */
public interface DeepLinkView extends BaseView2 {
    /**
     * Navigate to target.
     */
    void navigateToTarget();
}
