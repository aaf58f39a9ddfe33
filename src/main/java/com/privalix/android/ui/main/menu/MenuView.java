/*
 * View contract for the menu screen; it adds a callback that receives the list of InsuData.Data
 * items to display.
 */
package com.privalix.android.ui.main.menu;

import com.privalix.android.base.BaseView;
import com.privalix.android.data.InsuData;

import java.util.ArrayList;

public interface MenuView extends BaseView {
    void showInsuData(ArrayList<InsuData.Data> it);
}
