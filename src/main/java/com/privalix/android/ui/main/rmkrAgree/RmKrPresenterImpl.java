/*
 * Submits an agreement request for an RmKrView and reports the outcome through RmKrSuccessConsumer
 * and RmKrErrorConsumer. The constructor builds the preferences session and then has the
 * application component inject mNetworkApiService, so requestAgreement relies on that injection
 * having run. Requests run on the io scheduler, and their results arrive on the main thread.
 */
package com.privalix.android.ui.main.rmkrAgree;

import io.reactivex.schedulers.Schedulers;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.data.CommonData;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public final class RmKrPresenterImpl extends BasePresenter<RmKrView> {
   private AppPreferences session;
   @Inject
   public ApiService mNetworkApiService;
   private RmKrView view;

   public RmKrPresenterImpl(RmKrView rmkrView, Application applicationComponent) {
      super(rmkrView);
      this.view = rmkrView;
      this.session = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
      ((MyRenaultApplication)applicationComponent).getApplicationComponent().inject(this);
   }

   public void requestAgreement(boolean agreed, String authToken) {
      RmKrView current = this.view;
      // A null view means there is nothing to report to, so no request is sent and loading is
      // never shown.
      if(current == null) {
         return;
      }

      final RmKrView view = current;
      view.showLoading();
      Observable<CommonData> request;
      // When agreed is true the plain endpoint is called and authToken is ignored. When it is
      // false, authToken goes through the auth-key variant. Both pass the same fixed first
      // argument and the session's consolidation value.
      if(agreed) {
         request = this.mNetworkApiService.submitRmkrAgreement("3", session.getConsolidation());
      } else {
         request = this.mNetworkApiService.submitRmkrAgreementWithAuthKey("3", authToken, session.getConsolidation());
      }

      Disposable disposable = request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RmKrSuccessConsumer<>(view), new RmKrErrorConsumer<>(view));
      this.addDisposable(disposable);
   }
}
