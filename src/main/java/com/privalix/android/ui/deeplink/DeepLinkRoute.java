/*
 * Maps fixed deep-link paths to the intents that open the matching screens. Each constant holds a
 * path and overrides createIntent, which builds an intent through SessionManager. Some routes also
 * add extras, such as a fragment class-name flag or a url and title for the web popup, or log an
 * analytics event. The shared lookup object resolves a path to a constant by exact match, with
 * MAIN as the fallback, or tests whether a URL begins with any non-empty route path.
 */
package com.privalix.android.ui.deeplink;

import android.content.Context;
import android.content.Intent;

import com.privalix.android.ui.helpers.SessionManager;
import com.privalix.android.data.VehiclesData;
import com.privalix.android.prefs.Analytics;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.intro.SplashActivity;
import com.privalix.android.ui.main.MainActivity;
import com.privalix.android.ui.main.MainFragment;
import com.privalix.android.ui.main.benefit.coupon.CouponListActivity;
import com.privalix.android.ui.main.menu.AllMenuFragment;
import com.privalix.android.ui.main.routePlaner.RoutePlannerFragment;
import com.privalix.android.ui.maintenance.MaintenanceActivity;
import com.privalix.android.ui.maintenance.list.MaintenanceListActivity;
import com.privalix.android.ui.popup.WebPopupActivity;

import java.util.HashMap;

/**
 * The enum Deep link route.
 */
public enum DeepLinkRoute {
    /**
     * My car deep link route.
     */
    MY_CAR("/rnApp/myCar") {
        @Override
        public Intent createIntent(Context context) {
            Intent intent = SessionManager.getIntent(context, MainActivity.class);
            // The extra key is the fully qualified class name of MainFragment, set to true;
            // ROUTE_PLANER and MY_MENU use the same scheme with their own fragment classes.
            intent.putExtra(MainFragment.class.getName(), true);
            return intent;
        }
    },
    /**
     * Reservation deep link route.
     */
    RESERVATION("/rnApp/maintReserve") {
        @Override
        public Intent createIntent(Context context) {
            return SessionManager.getIntent(context, MaintenanceActivity.class);
        }
    },
    /**
     * Repair list deep link route.
     */
    REPAIR_LIST("/rnApp/repairList") {
        @Override
        public Intent createIntent(Context context) {
            return SessionManager.getIntent(context, MaintenanceListActivity.class);
        }
    },
    /**
     * Coupon deep link route.
     */
    COUPON("/rnApp/couponHome") {
        @Override
        public Intent createIntent(Context context) {
            return SessionManager.getIntent(context, CouponListActivity.class);
        }
    },
    /**
     * Service network deep link route.
     */
    SERVICE_NETWORK("/rnApp/serviceNetwork") {
        @Override
        public Intent createIntent(Context context) {
            Intent intent = SessionManager.getIntent(context, MainActivity.class);
            // This route uses a plain string key rather than a class name.
            intent.putExtra("findAsCenter", true);
            return intent;
        }
    },
    /**
     * Route planer deep link route.
     */
    ROUTE_PLANER("/rnApp/routePlanner") {
        @Override
        public Intent createIntent(Context context) {
            Intent intent = SessionManager.getIntent(context, MainActivity.class);
            intent.putExtra(RoutePlannerFragment.class.getName(), true);
            return intent;
        }
    },
    /**
     * My menu deep link route.
     */
    MY_MENU("/rnApp/myMenu") {
        @Override
        public Intent createIntent(Context context) {
            Intent intent = SessionManager.getIntent(context, MainActivity.class);
            intent.putExtra(AllMenuFragment.class.getName(), true);
            return intent;
        }
    },
    /**
     * Anger center deep link route.
     */
    ANGER_CENTER("/rnApp/angelCenterTalk") {
        @Override
        public Intent createIntent(Context context) {
            Intent intent = SessionManager.getIntent(context, WebPopupActivity.class);
            final String url;
            // When a stored vehicle has a vin, the vin and car name are added as URL parameters;
            // otherwise the base angel center talk URL is used.
            if (SessionManager.getAppPref(context).getVehiclesData() != null &&
                    SessionManager.getAppPref(context).getVehiclesData().getVin() != null) {
                HashMap<String, String> map = new HashMap<>();
                VehiclesData.Data vehicle = SessionManager.getAppPref(context).getVehiclesData();
                if (vehicle == null) {
                    throw new AssertionError();
                } else {

                    map.put("vin", vehicle.getVin());
                    map.put("rdt_car", vehicle.getCarName());
                    url = Analytics.buildUrl(Analytics.angelCenterTalkPath(), map);
                }
            } else {
                url = Analytics.buildUrl(Analytics.angelCenterTalkPath());
            }
            intent.putExtra("url", url);
            intent.putExtra("title", context.getString(R.string.label_angel_center_talk));
            // The event is logged every time this intent is built, whether or not it is started.
            Analytics.logEvent("/info", "angelcenter");
            return intent;

        }
    },
    /**
     * Execute deep link route.
     */
    EXECUTE("/rnApp/execute") {
        @Override
        public Intent createIntent(Context context) {
            return SessionManager.getIntent(context, SplashActivity.class);
        }
    },
    /**
     * Main deep link route.
     */
    MAIN("") {
        @Override
        public Intent createIntent(Context context) {
            // MAIN's empty path matches only an empty string in fromPath and is skipped by
            // matchesUrl, so it acts only as the fallback route.
            return SessionManager.getIntent(context, MainActivity.class);
        }
    },
    /**
     * News letter deep link route.
     */
    NEWS_LETTER("/rnApp/newsLetter") {
        @Override
        public Intent createIntent(Context context) {
            Intent intent = SessionManager.getIntent(context, WebPopupActivity.class);
            intent.putExtra("url", Analytics.buildUrl(Analytics.newsLetterPath()));
            intent.putExtra("title", context.getString(R.string.label_news_letter));
            // Logs under the same event label as ANGER_CENTER, with the notice list path, each
            // time the intent is built.
            Analytics.logEvent("/notice/list", "angelcenter");
            return intent;
        }
    };

    /**
     * The Path.
     */
    private final String path;

    /**
     * Each constant stores its path here, and getPath exposes it to both lookup methods.
     */
    DeepLinkRoute(String path) {
        this.path = path;
    }

    /**
     * Gets path.
     *
     * @return the path
     */
    public final String getPath() {
        return path;
    }

    /**
     * Create intent intent.
     *
     * @param context the context
     * @return the intent
     */
    public abstract Intent createIntent(Context context);

    /**
     * The type Route lookup.
     */
    public static final class RouteLookup {
        /**
         * The private constructor makes the static lookup field the only instance.
         */
        private RouteLookup() {
        }

        /**
         * From path deep link route.
         *
         * @param path the path
         * @return the deep link route
         */
        public final DeepLinkRoute fromPath(String path) {
            // look for the matching route
            DeepLinkRoute route = null;
            // values() runs in declaration order, so the first constant whose path equals the
            // argument wins. The comparison is exact, so /rnApp/myCar/ with a trailing slash does
            // not match MY_CAR.
            for (DeepLinkRoute r : DeepLinkRoute.values()) {
                if (r.getPath().equals(path)) {
                    route = r;
                    break;
                }
            }

            // if none could be found, launch the app at the main screen
            if (route == null) {
                // For example, /rnApp/unknown finds no constant and resolves to MAIN, which opens
                // the main screen.
                route = MAIN;
            }
            return route;
        }

        /**
         * Matches url boolean.
         *
         * @param url the url
         * @return the boolean
         */
        public final boolean matchesUrl(String url) {
            DeepLinkRoute matchingRoute = null;
            for (DeepLinkRoute r : DeepLinkRoute.values()) {
                // The length check is needed because every string starts with the empty string, so
                // MAIN would otherwise match every url. With it, /rnApp/couponHome?x=1 matches
                // COUPON by prefix, and /other returns false.
                if (r.getPath().length() > 0 && url.startsWith(r.getPath())) {
                    matchingRoute = r;
                    break;
                }
            }
            return matchingRoute != null;
        }

    }

    /**
     * A shared instance with no state, reached by callers as DeepLinkRoute.lookup.
     */
    public static final RouteLookup lookup = new RouteLookup();
}
