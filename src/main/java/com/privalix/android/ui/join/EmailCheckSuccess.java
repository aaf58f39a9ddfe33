/*
 * On a successful email check, hides progress, then passes the sub code from the CommonData
 * response to the EmailCheckView.
 */
package com.privalix.android.ui.join;

import com.privalix.android.data.CommonData;

import io.reactivex.functions.Consumer;

final class EmailCheckSuccess<T> implements Consumer<CommonData> {

    EmailCheckSuccess(EmailCheckView view) {
        this.view = view;
    }

    @Override
    public final void accept(CommonData it) {
        this.view.hideProgress();
        this.view.showSubCode(it.getSubCode());
    }

    final EmailCheckView view;
}
