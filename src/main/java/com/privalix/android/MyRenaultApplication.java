/*
 * Application subclass that, in onCreate, publishes itself through a static field, builds the
 * app-wide and e-commerce dependency components, sets the log level and starts Firebase. Both
 * components are assigned there, so their getters throw an uninitialized-property exception if
 * called before onCreate has run. The analytics flag and the tracker are static and shared across
 * the process, while mainStarted belongs to the object.
 */
package com.privalix.android;

import android.app.Application;
import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.privalix.android.di.component.AppComponent;
import com.privalix.android.di.component.DaggerApplicationComponent;
import com.privalix.android.di.module.NetworkModule;
import com.privalix.android.ecommerce.component.DaggereCommerceApplicationComponent;
import com.privalix.android.ecommerce.component.ECommerceComponent;
import com.privalix.android.eCommerce.di.module.eCommerceNetworkModule;
import com.privalix.android.logging.Logger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.piwik.sdk.Piwik;
import org.piwik.sdk.Tracker;
import org.piwik.sdk.TrackerBuilder;

public class MyRenaultApplication extends Application {
    /**
     * Set in onCreate and null until then; the static getter returns it as is, while
     * ApplicationHolder turns null into an exception.
     */
    private static MyRenaultApplication instance;
    private static boolean analyticsEnabled;
    private static Tracker piwikTracker;
    private boolean mainStarted;
    /**
     * Companion-style holder whose getInstance fails instead of returning null.
     */
    public static final ApplicationHolder Companion = new ApplicationHolder(null);
    public AppComponent applicationComponent;
    public ECommerceComponent eCommApplicationComponent;

    public static final class ApplicationHolder {
        private ApplicationHolder() {
        }

        /**
         * Public constructor whose marker argument is ignored; it only lets the outer class build
         * the holder through the private constructor.
         */
        public ApplicationHolder(DefaultConstructorMarker marker) {
            this();
        }

        public final MyRenaultApplication getInstance() {
            MyRenaultApplication instance = MyRenaultApplication.getInstance();
            if (instance != null) {
                return instance;
            }
            Intrinsics.throwUninitializedPropertyAccessException("instance");
            throw null;
        }
    }

    public static final MyRenaultApplication getInstance() {
        return instance;
    }

    public final Context getAppContext() {
        Context applicationContext = getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "applicationContext");
        return applicationContext;
    }

    public final AppComponent getApplicationComponent() {
        AppComponent appComponent = this.applicationComponent;
        if (appComponent != null) {
            return appComponent;
        }
        Intrinsics.throwUninitializedPropertyAccessException("applicationComponent");
        throw null;
    }

    public final ECommerceComponent getECommApplicationComponent() {
        ECommerceComponent eCommerceComponent = this.eCommApplicationComponent;
        if (eCommerceComponent != null) {
            return eCommerceComponent;
        }
        Intrinsics.throwUninitializedPropertyAccessException("eCommApplicationComponent");
        throw null;
    }

    // Lazily creates the shared analytics tracker.
    public final synchronized Tracker getPiwikTracker() {
        if (piwikTracker == null) {
            // Built on the first call from the fixed endpoint and site id with the Piwik instance
            // for this context, then reused. Because the method is synchronized, two callers on
            // the same object cannot both build it.
            piwikTracker = TrackerBuilder.createDefault("https://tracker.example/piwik.php", 2034).build(Piwik.getInstance(this));
        }
        return piwikTracker;
    }

    public final boolean isAnalyticsEnabled() {
        return analyticsEnabled;
    }

    /**
     * Static, so the value is shared across the process; this class does not persist it.
     */
    public final void setAnalyticsEnabled(boolean enabled) {
        analyticsEnabled = enabled;
    }

    public final boolean isMainStarted() {
        return mainStarted;
    }

    public final void setMainStarted(boolean started) {
        mainStarted = started;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the components are built, so code run during building or injection
        // already sees it.
        instance = this;
        DaggerApplicationComponent.Builder builder = DaggerApplicationComponent.builder();
        builder.setModule(new NetworkModule());
        AppComponent build = builder.build();
        Intrinsics.checkExpressionValueIsNotNull(build, "DaggerApplicationCompone…(NetworkModule()).build()");
        this.applicationComponent = build;
        if (build == null) {
            Intrinsics.throwUninitializedPropertyAccessException("applicationComponent");
            throw null;
        }
        // Injection runs after the field is assigned, so getApplicationComponent does not throw
        // during it.
        build.injectApplication(this);
        DaggereCommerceApplicationComponent.Builder builder2 = DaggereCommerceApplicationComponent.builder();
        builder2.setModule(new eCommerceNetworkModule());
        ECommerceComponent build2 = builder2.build();
        Intrinsics.checkExpressionValueIsNotNull(build2, "DaggereCommerceApplicati…eNetworkModule()).build()");
        this.eCommApplicationComponent = build2;
        Logger.INSTANCE.setLevel(5);
        // Firebase is initialized before FirebaseAnalytics.getInstance runs on the next line; the
        // returned analytics object is only null-checked and not kept.
        FirebaseApp.initializeApp(this);
        Intrinsics.checkExpressionValueIsNotNull(FirebaseAnalytics.getInstance(this), "FirebaseAnalytics.getInstance(this)");
    }
}
