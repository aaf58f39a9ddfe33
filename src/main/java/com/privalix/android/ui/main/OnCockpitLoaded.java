package com.privalix.android.ui.main;

import com.privalix.android.logging.Logger;
import com.privalix.android.data.CockpitData;

final class OnCockpitLoaded<T> implements d.a.q.c_2<CockpitData> {


    @Override
    public final void a(CockpitData it) {
        Logger.INSTANCE.logErrorTagged("DEV", "Result : " + it);
        this.view.hideLoading();
        this.view.onCockpitLoaded(it.getData());
    }

    OnCockpitLoaded(MainView view) {
        this.view = view;
    }

    final MainView view;
}
