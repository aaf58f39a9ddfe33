package com.privalix.android.ui.maintenance;

import com.privalix.android.base.BaseView;
import com.privalix.android.data.AsCenterData;

import java.util.ArrayList;

/**
 * View that shows the service centers around a location.
 */
public interface AroundAsCenterView extends BaseView {
	/**
	 * Receives the list held inside the response, passed on unchanged.
	 */
	void showAroundAsCenters(ArrayList<AsCenterData.Data> list);
}
