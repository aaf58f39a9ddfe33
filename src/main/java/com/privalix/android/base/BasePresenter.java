package com.privalix.android.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the view of a screen and the subscriptions made for it, cleared when the screen goes away.
 */
public class BasePresenter<V> {
    private static final CompositeDisposable sharedDisposables = new CompositeDisposable();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final V view;

    public BasePresenter(V view) {
        this.view = view;
    }

    public final V getView() {
        return view;
    }

    public final void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void dispose() {
        disposables.clear();
    }

    /** Subscriptions shared by all presenters, left running when one screen goes away. */
    public static final class Companion {
        public static CompositeDisposable getDisposables() {
            return sharedDisposables;
        }
    }
}
