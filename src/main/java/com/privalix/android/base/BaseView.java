package com.privalix.android.base;

import androidx.fragment.app.Fragment;

/**
 * Callbacks every screen offers to its presenter. A fragment screen that does not show them itself
 * hands them to the activity it runs in.
 */
public interface BaseView {
    default void showToast(String msg) {
        BaseView host = host();
        if (host != null) {
            host.showToast(msg);
        }
    }

    default void showLoading() {
        BaseView host = host();
        if (host != null) {
            host.showLoading();
        }
    }

    default void hideLoading() {
        BaseView host = host();
        if (host != null) {
            host.hideLoading();
        }
    }

    private BaseView host() {
        return this instanceof Fragment && ((Fragment) this).getActivity() instanceof BaseView
                ? (BaseView) ((Fragment) this).getActivity() : null;
    }
}
