package com.privalix.android.eCommerce.ui;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BasePresenter;
import com.privalix.android.eCommerce.data.ECommerceData;
import com.privalix.android.ecommerce.network.ECommerceApiService;
import com.privalix.android.logging.Logger;

import d.a.q.c_2;

import f.k.b.f_2;

import java.io.UnsupportedEncodingException;

import javax.inject.Inject;

public final class ECommercePresenter extends BasePresenter<ECommerceView> {

    private ECommerceView view;

    @Inject
    public ECommerceApiService networkApiService;

    public ECommercePresenter(final ECommerceView mainView, Application eCommApplicationComponent) {
        super(mainView);
        f_2.c(mainView, "mainView");
        f_2.c(eCommApplicationComponent, "eCommApplicationComponent");
        this.view = mainView;
        ((MyRenaultApplication) eCommApplicationComponent).getECommApplicationComponent().inject(this);
    }

    public void loadUserDi(String userid) {
        f_2.c(userid, "userid");

        Logger.INSTANCE.logInfo("e-Commerce: " + userid);
        view.showLoading();

        ECommerceApiService eCommerceApiService = this.networkApiService;
        if (eCommerceApiService == null) {
            f_2.j("mNetworkApiService");
            throw null;
        }
        d.a.o.b_2 disposable = eCommerceApiService.getUserDi(userid)
                .m(new d.a.r.g.b_2())
                .e(d.a.n.b.a.a())
                .i(new c_2<ECommerceData>() {
                    @Override
                    public final void a(ECommerceData result) throws UnsupportedEncodingException {
                        Logger.INSTANCE.logDebugTagged("e-Commerce getUserDi", "Result : " + result);
                        view.hideLoading();
                        if (result.getCode() == 200) {
                            String vpId = result.getData().getVpid();
                            Logger.INSTANCE.logInfo("e-Commerce DI : " + vpId);
                            view.setVpid(vpId);
                        }
                    }
                }
                        , new c_2<Throwable>() {
                    @Override
                    public final void a(Throwable throwable) throws UnsupportedEncodingException {
                        Logger.INSTANCE.logDebugTagged("e-Commerce getUserDi", "error : " + throwable.getMessage());
                        view.hideLoading();
                        view.setVpid("");
                    }
                });

        f_2.b(disposable, "getUserDiService.subscri\u2026  }\n                    )");
        addDisposable(disposable);
    }

    public static final ECommerceView getView(ECommercePresenter presenter) {
        return presenter.view;
    }
}
