package com.privalix.android.ui.main.rmkrAgree;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.data.CommonData;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;

import d.a.g_2;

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
      this.session = AppPreferences.UserSessionFactory.getInstance(MyRenaultApplication.Companion.getInstance().getAppContext());
      ((MyRenaultApplication)applicationComponent).getAppComponent().inject(this);
   }

   public void requestAgreement(boolean agreed, String authToken) {
      RmKrView current = this.view;
      if(current == null) {
         return;
      }

      final RmKrView view = current;
      view.showLoading();
      g_2<CommonData> request;
      if(agreed) {
         request = this.mNetworkApiService.submitRmkrAgreement("3", session.getConsolidation());
      } else {
         request = this.mNetworkApiService.submitRmkrAgreementWithAuthKey("3", authToken, session.getConsolidation());
      }

      Disposable disposable = request.m(new d.a.r.g.b_2()).e(AndroidSchedulers.mainThread()).i(new RmKrSuccessConsumer<>(view), new RmKrErrorConsumer<>(view));
      this.addDisposable(disposable);
   }
}
