package com.privalix.android.base;

/**
 * Screens whose presenters are driven through {@link BaseView}'s callbacks.
 */
public interface BaseView2 extends BaseView {
}
