/*
 * View contract that adds one callback receiving the identifier loaded by the presenter.
 */
package com.privalix.android.eCommerce.ui;

import com.privalix.android.base.BaseView2;

import java.io.UnsupportedEncodingException;

public interface ECommerceView extends BaseView2 {

    void setVpid(String vpid) throws UnsupportedEncodingException;
}
