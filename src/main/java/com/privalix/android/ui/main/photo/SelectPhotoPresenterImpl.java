/*
 * Uploads a profile image for a vehicle identified by a VIN and reports progress and the result to
 * a SelectPhotoView. The constructor builds the preferences session and then has the application
 * component inject mNetworkApiService, so setProfile relies on construction having finished.
 * setProfile shows loading and sends the file and VIN as multipart parts on the io scheduler. The
 * reply arrives on the main thread at SetProfileSuccessConsumer or SetProfileErrorConsumer, and
 * both hide loading.
 */
package com.privalix.android.ui.main.photo;

import io.reactivex.schedulers.Schedulers;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;

import javax.inject.Inject;

public final class SelectPhotoPresenterImpl extends BasePresenter<SelectPhotoView> {
   private AppPreferences session;
   @Inject
   public ApiService mNetworkApiService;
   private SelectPhotoView view;

   public SelectPhotoPresenterImpl(SelectPhotoView fragmentView, Application applicationComponent) {
      super(fragmentView);
      this.view = fragmentView;
      this.session = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
      ((MyRenaultApplication)applicationComponent).getApplicationComponent().inject(this);
   }

   public void setProfile(String vin, File profileImg) {
      final SelectPhotoView view = this.view;
      view.showLoading();
      RequestBody reqeustBody = RequestBody.create(MediaType.parse("image/*"), profileImg);
      // The image goes under the form field "img" with the file's own name, and the VIN goes as a
      // separate plain-text part.
      MultipartBody.Part imagePart = MultipartBody.Part.createFormData("img", profileImg.getName(), reqeustBody);
      RequestBody vinBody = RequestBody.create(MediaType.parse("text/plain"), vin);
      // The first argument is a fixed value, and the session's consolidation value goes with every
      // upload.
      Disposable disposable = this.mNetworkApiService.uploadCarProfileImage("1", imagePart, vinBody, session.getConsolidation()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SetProfileSuccessConsumer<>(view), new SetProfileErrorConsumer<>(view));
      // The subscription is passed to BasePresenter's addDisposable rather than dropped, so the
      // presenter keeps hold of it.
      this.addDisposable(disposable);
   }
}
