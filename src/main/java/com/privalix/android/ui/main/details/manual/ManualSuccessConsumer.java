/*
 * Ends a successful manual action request by hiding the ManualView's loading indicator, reading
 * nothing from the CommonData result.
 */
package com.privalix.android.ui.main.details.manual;

import com.privalix.android.data.CommonData;

import io.reactivex.functions.Consumer;

final class ManualSuccessConsumer<T> implements Consumer<CommonData> {
    final ManualView view;

    ManualSuccessConsumer(ManualView view) {
        this.view = view;
    }

    @Override
	public final void accept(CommonData result) {
        view.hideLoading();
    }
}
