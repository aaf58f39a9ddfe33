/*
 * Receives a deep-link intent, reads its URI path and query parameters, sends the user to the
 * matching screen and then closes itself. handleDeepLink starts from initViews and branches on the
 * path. /openModal checks the stored auth key and opens the main screen with a web modal.
 * /maintReserve opens maintenance reservation. Any other path either fetches a vehicle by vin
 * through DeepLinkPresenterImpl or routes at once. The presenter's consumers call back into
 * navigateToTarget, which resolves mPath through DeepLinkRoute, so mPath must be set before any
 * fetch starts.
 */
package com.privalix.android.ui.deeplink;

import android.app.TaskStackBuilder;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.base.BaseActivity;
import com.privalix.android.logging.Logger;
import com.privalix.android.ui.helpers.SessionManager;
import com.privalix.android.ui.helpers.SnackbarHelper;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.ui.intro.SplashActivity;
import com.privalix.android.ui.login.LoginActivity;
import com.privalix.android.ui.main.MainActivity;
import com.privalix.android.ui.utils.ActivityUtils;

public final class DeepLinkActivity extends BaseActivity implements DeepLinkView {
    /**
     * Path of the handled deep link.
     */
    public String mPath;

    /**
     * Reads the intent's data URI; when there is none, it only starts the main screen and does not
     * finish.
     */
    private void handleDeepLink() {
        Intent intent = getIntent();
        Uri deepLinkUri = intent.getData();
        Logger.INSTANCE.logDebugTagged("handelDeepLink", "deepLinkUri: " + deepLinkUri);
        if (deepLinkUri != null) {
            mPath = deepLinkUri.getPath();
            Logger.INSTANCE.logError("mPath... " + mPath);
            AppPreferences appPrefs = AppPreferences.factory.create(
                    MyRenaultApplication.Companion.getInstance().getAppContext());
            // This is a prefix match, so /openModal/anything is also treated as a modal link; the
            // other branches are tried only if it fails.
            if (mPath.startsWith("/openModal")) {
                Logger.INSTANCE.logError("openModal...");

                // A null or empty auth key means there is no session, so the login screen opens
                // instead of the modal.
                if (appPrefs.getAuthKey() == null || appPrefs.getAuthKey().isEmpty()) {
                    Logger.INSTANCE.logError("openMainActivity...");
                    startActivity(SessionManager.getIntent(getApplicationContext(), LoginActivity.class));
                } else {
                    String url = deepLinkUri.getQueryParameter("url");
                    Logger.INSTANCE.logError("url: " + url);
                    String title = deepLinkUri.getQueryParameter("title");
                    Logger.INSTANCE.logError("title: " + title);
                    String act = deepLinkUri.getQueryParameter("act");
                    Logger.INSTANCE.logError("act: " + act);

                    // Both url and title must be non-empty; otherwise nothing is started and the
                    // activity only finishes below.
                    if(url != null && url.length() > 0 && title != null && title.length() > 0){
                        String logMsg;
                        // Only the VEH_REGISTER_CHK act needs a stored vin; without one the
                        // add-vehicle screen opens and the early return keeps the modal from
                        // opening.
                        if(act != null && act.equals("VEH_REGISTER_CHK")){
                            if(appPrefs.getVin()==null||appPrefs.getVin().isEmpty()){
                                Logger.INSTANCE.logError("has no user vin...owner change web link open");
                                ActivityUtils.Companion.openAddVehicle(this);
                                finish();
                                return;
                            }else {
                                logMsg = "has user vin... open webview modal";
                            }
                        }else {
                            logMsg = "default act.. open webview modal";
                        }
                        Logger.INSTANCE.logError(logMsg);
                        // The main screen is started before the modal is requested on this
                        // activity.
                        startActivity(SessionManager.getIntent(getApplicationContext(), MainActivity.class));
                        SnackbarHelper.openModal(this, url, title);
                        finish();
                    }

                }
                finish();
            }else if(mPath.startsWith("/maintReserve")){
                String funnel = deepLinkUri.getQueryParameter("funnel");
                // A missing funnel becomes an empty string, so the reservation intent always
                // carries the extra.
                if (funnel == null) funnel = "";
                openMaintenanceReservation(funnel);
            }
            else {
                String vin = deepLinkUri.getQueryParameter("vin");
                // With a vin, routing waits for the vehicle request. The success consumer stores
                // the first returned vehicle and its vin, and both success and failure end in
                // navigateToTarget.
                if (vin != null) {
                    DeepLinkPresenterImpl mPresenter = new DeepLinkPresenterImpl(this, getApplication());
                    mPresenter.fetchVehicle(vin);
                } else {
                    navigateToTarget();
                }
            }
        } else {
            startActivity(SessionManager.getIntent(getApplicationContext(), MainActivity.class));
        }
    }

    /**
     * Navigate to target.
     */
    @Override
    public void navigateToTarget() {
        // As task root, the splash screen and its declared parent stack are launched in place of
        // the route; mPath is not used on this path.
        if (isTaskRoot()) {
            // first launch from the deep link: start the app from the splash screen
            TaskStackBuilder builder = TaskStackBuilder.create(this);
            builder.addNextIntentWithParentStack(SessionManager.getIntent(getApplicationContext(), SplashActivity.class));
            builder.startActivities();
        } else {
            // app was already open, just start the route's intent
            DeepLinkRoute route = DeepLinkRoute.lookup.fromPath(mPath);
            // Unknown paths resolve to MAIN. EXECUTE starts no activity here; only finish runs.
            if (route != DeepLinkRoute.EXECUTE) {
                startActivity(route.createIntent(getApplicationContext()));
            }
        }
        finish();
    }

    /**
     * Init views.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        handleDeepLink();
    }

    /**
     * Gets layout id.
     *
     * @return the layout id
     */
    @Override
    public Integer getLayoutId() {
        // No layout id is supplied for this screen.
        return null;
    }

    /**
     * Open maintenance reservation.
     *
     * @param funnel the funnel
     */
    public void openMaintenanceReservation(String funnel) {
        if (isTaskRoot()) {
            // first launch from the deep link: start the app from the splash screen
            TaskStackBuilder builder = TaskStackBuilder.create(this);
            builder.addNextIntentWithParentStack(SessionManager.getIntent(getApplicationContext(), SplashActivity.class));
            builder.startActivities();
        } else {
            // app was already open, just start the route's intent
            DeepLinkRoute route = DeepLinkRoute.RESERVATION;
            Intent intent = route.createIntent(getApplicationContext());
            // The null check means nothing is started if the RESERVATION intent cannot be built;
            // finish still runs.
            if (intent != null) {
                intent.putExtra("funnel", funnel);
                startActivity(intent);
            }
        }
        finish();
    }
}
