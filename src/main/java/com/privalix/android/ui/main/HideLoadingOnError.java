package com.privalix.android.ui.main;

final class HideLoadingOnError<T> implements d.a.q.c_2<Throwable> {


    @Override
    public final void a(Throwable it) {
        this.view.hideLoading();
    }

    HideLoadingOnError(MainView view) {
        this.view = view;
    }

    final MainView view;
}
