package com.privalix.android.ui.deeplink;

/**
 * Hides the loading indicator when loading the vehicle fails.
 *
 * @param <T> the type parameter
 */
final class VehiclesErrorConsumer<T> implements io.reactivex.functions.Consumer<Throwable> {
    /**
     * The View.
     */
    final DeepLinkView view;

    /**
     * Instantiates a new Vehicles error consumer.
     *
     * @param view the view
     */
    VehiclesErrorConsumer(DeepLinkView view) {
        this.view = view;
    }

    /**
     * Accept.
     *
     * @param error     the error
     */
    @Override
    public final void accept(Throwable error) {
        // A failed fetch still continues to the target after hiding the loading indicator. No
        // vehicle is stored.
        view.hideLoading();
        view.navigateToTarget();
    }
}
