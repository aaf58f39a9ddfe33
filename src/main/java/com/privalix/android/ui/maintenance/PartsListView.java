package com.privalix.android.ui.maintenance;

import com.privalix.android.data.PartsListData;

/**
 * View that shows the parts list.
 */
public interface PartsListView extends MaintenanceStepView {
	/**
	 * Receives the whole parts response rather than a list.
	 */
	void showPartsList(PartsListData data);
}
