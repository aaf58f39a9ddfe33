package com.privalix.android.base;

/**
 * Callbacks every screen offers to its presenter.
 */
public interface BaseView {
    void showToast(String msg);

    void showLoading();

    void hideLoading();
}
