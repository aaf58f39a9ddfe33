/*
 * Static logging helpers that write to the Android log only when the stored level passes each
 * method's threshold; debug lines are prefixed with a heap snapshot.
 */
package com.privalix.android.logging;

import android.util.Log;

public final class Logger {
    private static final String TAG = "a";
    /**
     * Levels use Log constants (VERBOSE 2, DEBUG 3, INFO 4, WARN 5); at this default of 5, none of
     * the thresholds 2, 3 and 4 pass until setLevel lowers it.
     */
    private static int logLevel = Log.WARN;
    public static final Logger INSTANCE = new Logger();

    private Logger() {
    }

    public static void logDebug(String msg) {
        if (logLevel <= 2) {
            Log.d(TAG, memoryStatus() + " - " + msg);
        }
    }

    public static void logDebugTagged(String tag, String msg) {
        if (logLevel <= 2) {
            Log.d(tag, memoryStatus() + " - " + msg);
        }
    }

    public static void logError(String msg) {
        if (logLevel <= 4) {
            Log.e(TAG, msg);
        }
    }

    public static void logErrorTagged(String tag, String msg) {
        if (logLevel <= 4) {
            Log.e(tag, msg);
        }
    }

    public static String memoryStatus() {
        Runtime runtime = Runtime.getRuntime();
        // Memory is shown in KiB: 2,097,152 free of 8,388,608 total bytes gives "[F_2048/8192]".
        return "[F_" + ((int) runtime.freeMemory()) / 1024 + "/" + ((int) runtime.totalMemory()) / 1024 + "]";
    }

    public static void logInfo(String msg) {
        if (logLevel <= 3) {
            Log.i(TAG, msg);
        }
    }

    public static void logInfoTagged(String tag, String msg) {
        if (logLevel <= 3) {
            Log.i(tag, msg);
        }
    }

    public static void setLevel(int level) {
        logLevel = level;
    }
}
