package app.license;

import android.content.Context;

/**
 * Stand-in for RaonSecure's licence manager of the certificate library (vendor code that can't be had).
 * It ships no licence and always refuses: EnvironmentGuard, and SecureStore / SecureChannel behind it, stop there.
 */
public final class LicenseManager {
    private static LicenseManager instance;

    public static synchronized LicenseManager getInstance(Context context) {
        if (instance == null) {
            instance = new LicenseManager();
        }
        return instance;
    }

    /** No licence file is shipped and none is made: loading fails (-8010). */
    public int loadFromAssets(String name) {
        return -8010;
    }

    public boolean isLicenseComplete() {
        return false;
    }

    public String getOptions() {
        return null;
    }
}
