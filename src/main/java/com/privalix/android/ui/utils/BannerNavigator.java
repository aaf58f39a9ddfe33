/*
 * Routes banner taps and related links to the right screen. openBanner picks the target by the
 * banner's link type. Type B opens the link in a browser, and type A opens it in WebPopupActivity
 * with vehicle parameters from buildVehicleQuery appended. Any other or missing type sends it as a
 * VIEW intent to DeepLinkActivity. buildVehicleQuery reads the stored vehicle from the session
 * preferences and URL-encodes its fields; openUrlInBrowser and open start a browser or the
 * add-vehicle popup.
 */
package com.privalix.android.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.privalix.android.ui.helpers.SnackbarHelper;
import com.privalix.android.ui.helpers.SessionManager;
import com.privalix.android.data.BannerData;
import com.privalix.android.data.VehiclesData;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.prefs.Analytics;
import com.privalix.android.ui.deeplink.DeepLinkActivity;
import com.privalix.android.ui.popup.FullLayerPopupActivity;
import com.privalix.android.ui.popup.WebPopupActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class BannerNavigator {
    public static final BannerNavigatorCompanion companion = new BannerNavigatorCompanion(null);

    public static final class BannerNavigatorCompanion {
        private BannerNavigatorCompanion() {
        }

        public BannerNavigatorCompanion(DefaultConstructorMarker marker) {
            this();
        }

        public final void openUrlInBrowser(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(Analytics.buildUrl(Analytics.getMainUrl())));
            context.startActivity(intent);
        }

        /** Opens vehicle registration; the new vehicle comes back to the caller under request code 3001. */
        public final void open(Activity activity) {
            Intent intent = new Intent(activity, FullLayerPopupActivity.class);
            intent.putExtra("FRAGMENT", "addVehicle");
            activity.startActivityForResult(intent, 3001);
        }

        /**
         * Returns an empty string when no vehicle is stored, otherwise a fragment starting with an
         * ampersand so it can follow an existing query string, such as
         * &vin=V&regno=R&own=O&model=M.
         */
        public final String buildVehicleQuery(Activity activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");

            try {
                AppPreferences appPrefs = SessionManager.getAppPref(activity);

                if (appPrefs.getVehiclesData() == null) {
                    return "";
                }

                VehiclesData.Data vehicle = appPrefs.getVehiclesData();
                if (vehicle == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // UTF-8 URL encoding escapes reserved characters: a space becomes a plus sign and
                // an ampersand becomes %26, keeping each value inside its own parameter.
                String vin = URLEncoder.encode(vehicle.getVin(), "UTF-8");

                VehiclesData.Data regnoVehicle = appPrefs.getVehiclesData();
                if (regnoVehicle == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                String regno = java.net.URLEncoder.encode(regnoVehicle.getVehicRegno(), "UTF-8");

                VehiclesData.Data mcodeVehicle = appPrefs.getVehiclesData();
                if (mcodeVehicle == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                String model = java.net.URLEncoder.encode(mcodeVehicle.getMcode(), "UTF-8");

                StringBuilder sb = new StringBuilder();
                sb.append("&vin=");
                sb.append(vin);

                sb.append("&regno=");
                sb.append(regno);

                sb.append("&own=");

                VehiclesData.Data ownVehicle = appPrefs.getVehiclesData();
                if (ownVehicle == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // Only the exact value N marks an owned car and gives O; any other value, null
                // included, gives S.
                String own = Intrinsics.areEqual(ownVehicle.isSharedCar(), "N") ? "O" : "S";
                sb.append(own);

                sb.append("&model=");
                sb.append(model);

                return sb.toString();
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this path is not
                // expected to run.
                throw rethrowUnchecked(e);
            }
        }

        public final void openBanner(Activity activity, BannerData.Data banner) {
            Intent intent;

            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intrinsics.checkParameterIsNotNull(banner, "banner");

            String linkType = banner.getLinkType();
            if (linkType != null) {
                // The hashCode test mirrors a string switch: 65 is the hash of A and 66 of B, and
                // equals confirms the match because other strings can share a hash.
                int hashCode = linkType.hashCode();
                if (hashCode != 65) {
                    // A type B banner with no link does nothing and returns, without falling back
                    // to the deep-link route.
                    if (hashCode == 66 && linkType.equals("B")) {
                        String link = banner.getLink();
                        if (link != null) {
                            SnackbarHelper.openBrowser(activity, link);
                            return;
                        }

                        return;
                    }
                } else if (linkType.equals("A")) {
                    intent = new Intent(activity, WebPopupActivity.class);
                    intent.putExtra("webTitleType", 1);
                    // The vehicle fragment is appended as is, so a link L becomes L&vin=…; when no
                    // vehicle is stored the link stays unchanged.
                    intent.putExtra("url", banner.getLink() + companion.buildVehicleQuery(activity));
                    intent.putExtra("title", banner.getTitle());

                    activity.startActivity(intent);
                    return;
                }
            }

            // Null and unknown link types, and any string whose hash is 65 or 66 but that is not A
            // or B, end here.
            intent = new Intent(activity, DeepLinkActivity.class);
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(banner.getLink()));

            activity.startActivity(intent);
        }

        // rethrows a checked exception without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            // The cast is erased at runtime, so the original checked exception is thrown
            // unchanged. The RuntimeException return type only lets callers write throw; nothing
            // is ever returned.
            throw (T) thrown;
        }
    }
}
