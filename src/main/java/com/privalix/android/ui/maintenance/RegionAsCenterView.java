/*
 * Display contract for region-based service-center lookups, with one callback each for the
 * service-center, RegionData and Region02Data responses.
 */
package com.privalix.android.ui.maintenance;

import com.privalix.android.base.BaseView;
import com.privalix.android.data.AsCenterData;
import com.privalix.android.data.Region02Data;
import com.privalix.android.data.RegionData;

/**
 * View that shows regions and their service centers.
 */
public interface RegionAsCenterView extends BaseView {
	void showAsCenters(AsCenterData list);

	void showRegions(RegionData list);

	void showRegion02(Region02Data list);
}
