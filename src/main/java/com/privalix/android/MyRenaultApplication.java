package com.privalix.android;

import android.app.Application;
import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.privalix.android.di.component.AppComponent;
import com.privalix.android.di.component.DaggerApplicationComponent;
import com.privalix.android.di.module.NetworkModule;
import com.privalix.android.ecomm.di.component.DaggereCommerceApplicationComponent;
import com.privalix.android.ecommerce.component.ECommerceComponent;
import com.privalix.android.eCommerce.di.module.eCommerceNetworkModule;
import com.privalix.android.logging.Logger;

import f.k.b.d_2;
import f.k.b.f_2;

import i.a.a.e_2;

public class MyRenaultApplication extends Application {
    private static MyRenaultApplication instance;
    private static boolean analyticsEnabled;
    private static e_2 piwikTracker;
    public static final ApplicationHolder Companion = new ApplicationHolder(null);
    public AppComponent applicationComponent;
    public ECommerceComponent eCommApplicationComponent;

    public static final class ApplicationHolder {
        private ApplicationHolder() {
        }

        public ApplicationHolder(d_2 marker) {
            this();
        }

        public final MyRenaultApplication getInstance() {
            MyRenaultApplication instance = MyRenaultApplication.getInstance();
            if (instance != null) {
                return instance;
            }
            f_2.j("instance");
            throw null;
        }
    }

    public static final MyRenaultApplication getInstance() {
        return instance;
    }

    public final Context getAppContext() {
        Context applicationContext = getApplicationContext();
        f_2.b(applicationContext, "applicationContext");
        return applicationContext;
    }

    public final AppComponent getApplicationComponent() {
        AppComponent appComponent = this.applicationComponent;
        if (appComponent != null) {
            return appComponent;
        }
        f_2.j("applicationComponent");
        throw null;
    }

    public final ECommerceComponent getECommApplicationComponent() {
        ECommerceComponent eCommerceComponent = this.eCommApplicationComponent;
        if (eCommerceComponent != null) {
            return eCommerceComponent;
        }
        f_2.j("eCommApplicationComponent");
        throw null;
    }

    // Lazily creates the shared analytics tracker.
    public final synchronized e_2 getPiwikTracker() {
        if (piwikTracker == null) {
            piwikTracker = i.a.a.f_2.b("https://tracker.example/piwik.php", 2034).a(i.a.a.b_2.d(this));
        }
        return piwikTracker;
    }

    public final boolean isAnalyticsEnabled() {
        return analyticsEnabled;
    }

    public final void setAnalyticsEnabled(boolean z) {
        analyticsEnabled = z;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DaggerApplicationComponent.Builder builder = DaggerApplicationComponent.builder();
        builder.setModule(new NetworkModule());
        AppComponent build = builder.build();
        f_2.b(build, "DaggerApplicationCompone…(NetworkModule()).build()");
        this.applicationComponent = build;
        if (build == null) {
            f_2.j("applicationComponent");
            throw null;
        }
        build.injectApplication(this);
        DaggereCommerceApplicationComponent.Builder builder2 = DaggereCommerceApplicationComponent.builder();
        builder2.setModule(new eCommerceNetworkModule());
        ECommerceComponent build2 = builder2.build();
        f_2.b(build2, "DaggereCommerceApplicati…eNetworkModule()).build()");
        this.eCommApplicationComponent = build2;
        Logger.INSTANCE.setLevel(5);
        f_2.b(FirebaseAnalytics.getInstance(this), "FirebaseAnalytics.getInstance(this)");
    }
}
