/*
 * When the join request succeeds, hides progress and then tells the view through onJoinSuccess.
 */
package com.privalix.android.ui.join;

import com.privalix.android.data.MemberJoinData;

import io.reactivex.functions.Consumer;

final class JoinSuccess<T> implements Consumer<MemberJoinData> {

    JoinSuccess(JoinView view) {
        this.view = view;
    }

    @Override
    public final void accept(MemberJoinData data) {
        this.view.hideProgress();
        this.view.onJoinSuccess();
    }

    final JoinView view;
}
