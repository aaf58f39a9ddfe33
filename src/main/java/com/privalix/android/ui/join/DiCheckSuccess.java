/*
 * When checkDi succeeds, hides progress and hands the returned RmrkData to the view to display.
 */
package com.privalix.android.ui.join;

import com.privalix.android.data.RmrkData;

import io.reactivex.functions.Consumer;

final class DiCheckSuccess<T> implements Consumer<RmrkData> {

    DiCheckSuccess(RmrkView view) {
        this.view = view;
    }

    @Override
    public final void accept(RmrkData result) {
        this.view.hideProgress();
        RmrkView currentView = this.view;
        currentView.showRmrk(result);
    }

    final RmrkView view;
}
