package com.privalix.android.ui.utils;

import java.io.File;

/** Tells whether the device is rooted: a su binary or a superuser app on the system partition. */
public final class RootDetector {
    public static final RootDetector companion = new RootDetector();

    private static final String[] ROOT_FILES = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su",
            "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/su/bin/su", "/system/app/Superuser.apk"
    };

    private RootDetector() {
    }

    public boolean isRooted() {
        for (String path : ROOT_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
