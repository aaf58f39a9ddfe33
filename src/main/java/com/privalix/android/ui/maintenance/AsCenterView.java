package com.privalix.android.ui.maintenance;

import com.privalix.android.base.BaseView;
import com.privalix.android.data.AsCenterData;

/**
 * View that shows service centers.
 */
public interface AsCenterView extends BaseView {
	/**
	 * Takes the whole response object, not its list, despite the parameter name.
	 */
	void showAsCenter(AsCenterData list);
}
