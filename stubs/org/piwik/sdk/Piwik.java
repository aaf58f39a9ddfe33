// Stand-in for the Piwik Android SDK (org.piwik.sdk:piwik-sdk, not served by Maven Central):
// only what MyRenaultApplication.getPiwikTracker calls.
package org.piwik.sdk;

import android.content.Context;

public final class Piwik {
    private static Piwik instance;
    private final Context context;

    private Piwik(Context context) {
        this.context = context;
    }

    public static synchronized Piwik getInstance(Context context) {
        if (instance == null) {
            instance = new Piwik(context.getApplicationContext());
        }
        return instance;
    }
}
