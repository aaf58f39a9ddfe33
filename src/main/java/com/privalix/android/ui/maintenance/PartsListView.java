package com.privalix.android.ui.maintenance;

import com.privalix.android.base.BaseView;
import com.privalix.android.data.PartsListData;

/**
 * View that shows the parts list.
 */
public interface PartsListView extends BaseView {
	void showPartsList(PartsListData data);

	void showMessage(String msg);

	void showProgress();

	void hideProgress();

	@Override
	default void showLoading() {
		showProgress();
	}

	@Override
	default void hideLoading() {
		hideProgress();
	}

	@Override
	default void showToast(String msg) {
		showMessage(msg);
	}
}
