/*
 * Loads notices and deletes or uploads a car profile image for a NoticeView through the injected
 * API service. Each public method shows loading, starts one request on the IO scheduler and
 * observes it on the main thread. It subscribes a paired success and error consumer, and every one
 * of them hides loading. Each subscription is then passed to addDisposable. Every request carries
 * the consolidation value from a preferences object created once in the constructor.
 */
package com.privalix.android.ui.main;

import io.reactivex.schedulers.Schedulers;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.Analytics;
import com.privalix.android.prefs.AppPreferences;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;

import javax.inject.Inject;

public final class MainActivityPresenterImpl extends BasePresenter<NoticeView> {

    private NoticeView mainView;
    /**
     * Created once per presenter, but getConsolidation is called again for each request, so every
     * request uses the value current at that moment.
     */
    private AppPreferences userSession;

    @Inject
    public ApiService mNetworkApiService;

    /**
     * The preferences are set up before injection, and the API service is assigned only by the
     * application component's injection at the end, so it is null during super(mainView).
     */
    public MainActivityPresenterImpl(NoticeView mainView, Application applicationComponent) {
        super(mainView);
        this.mainView = mainView;
        this.userSession = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
        ((MyRenaultApplication) applicationComponent).getApplicationComponent().inject(this);
    }

    /**
     * The notice type and brand go to the service unchanged. On success only the first returned
     * item reaches the view, through NoticeSuccessConsumer.
     */
    public void loadNotices(String noticeType) {
        final NoticeView noticeView = this.mainView;
        noticeView.showLoading();
        Disposable disposable = this.mNetworkApiService.getNoticeList("4", Analytics.getBrand(), noticeType, userSession.getConsolidation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        //Success case
                        new NoticeSuccessConsumer<>(noticeView),
                        //Error case
                        new NoticeErrorConsumer<>(noticeView)
                );
        addDisposable(disposable);
    }

    /**
     * The VIN selects which profile image to delete. Success ends in onProfileUpdated, and failure
     * only hides loading.
     */
    public void deleteCarProfile(String vin) {
        final NoticeView noticeView = this.mainView;
        noticeView.showLoading();
        Disposable disposable = this.mNetworkApiService.deleteCarProfileImage("1", vin, userSession.getConsolidation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        //Success case
                        new DeleteProfileSuccessConsumer<>(noticeView),
                        //Error case
                        new DeleteProfileErrorConsumer<>(noticeView)
                );
        addDisposable(disposable);
    }

    /**
     * The image is sent as the multipart form part "img", using the file's own name. The VIN
     * travels as a separate text/plain body.
     */
    public void uploadProfileImage(String vin, File profileImg) {
        final NoticeView noticeView = this.mainView;
        noticeView.showLoading();
        // OkHttp reads a file body when the request is written, so the file must stay readable
        // until the upload has been sent.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), profileImg);
        MultipartBody.Part imagePart = MultipartBody.Part.createFormData("img", profileImg.getName(), requestBody);
        RequestBody vinBody = RequestBody.create(MediaType.parse("text/plain"), vin);
        Disposable disposable = this.mNetworkApiService.uploadCarProfileImage("1", imagePart, vinBody, userSession.getConsolidation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        //Success case
                        new CheckDiSuccessConsumer<>(noticeView),
                        //Error case
                        new CheckDiErrorConsumer<>(noticeView)
                );
        addDisposable(disposable);
    }
}
