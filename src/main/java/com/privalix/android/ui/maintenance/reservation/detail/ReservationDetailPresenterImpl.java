/*
 * Runs the two network calls of the reservation detail screen: loading one reservation and
 * cancelling it. Each result is routed to a success or error consumer bound to the view. Both
 * calls run on the RxJava io scheduler and deliver on the Android main thread, so the consumers
 * can touch views directly. Each subscription is registered with the base presenter through
 * addDisposable.
 */
package com.privalix.android.ui.maintenance.reservation.detail;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.ui.maintenance.reservation.ReservationManageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * 정비 예약조회/취소 상세에 대한 Presenter
 */
public final class ReservationDetailPresenterImpl extends BasePresenter<ReservationManageView> {

    @SuppressWarnings("CanBeFinal")
    @Inject
    public ApiService mNetworkApiService;

    private final AppPreferences userSession;
    private ReservationManageView view;

    /**
     * The ApiService field is filled by the application component's inject call at the end of the
     * constructor. Both request methods depend on that call having run. The session preferences
     * are built from the application instance's context rather than the Application argument.
     */
    public ReservationDetailPresenterImpl(ReservationManageView reservationManageDetailView, Application applicationComponent) {
        super(reservationManageDetailView);
        view = reservationManageDetailView;
        userSession = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
        ((MyRenaultApplication) applicationComponent).getApplicationComponent().inject(this);
    }

    public void loadReservation(String userId, String webRsrvNo, String vin) {
        ReservationManageView view = this.view;
        // A null view skips the request entirely: no loading indicator is shown and nothing is
        // subscribed.
        if (view != null) {
            view.showLoading();
            Disposable disposable = mNetworkApiService.requestReservationDetail("1", userId, webRsrvNo, vin, userSession.getConsolidation())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ReservationDetailSuccessConsumer<>(view), new ReservationDetailErrorConsumer<>(view));
            addDisposable(disposable);
        }
    }

    public void cancelReservation(String webRsrvNo, String vin) {
        ReservationManageView view = this.view;
        if (view != null) {
            view.showLoading();
            Disposable disposable = mNetworkApiService.requestCancelReservation("1", webRsrvNo, vin, userSession.getConsolidation())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CancelSuccessConsumer<>(view), new CancelErrorConsumer<>(view));
            addDisposable(disposable);
        }
    }
}
