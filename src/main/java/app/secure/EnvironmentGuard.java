/*
 * Builds a process-wide singleton that loads a license from assets, checks that it is complete,
 * loads the native library and turns the license options into a set of check flags kept in the
 * static statusCode. A negative statusCode is an error code and a non-negative one is OR-ed flags.
 * Other classes, such as SecureChannel, call maskFlags to test required flags. statusCode starts
 * at -8010, so maskFlags reports that code until a constructor run replaces it.
 */
package app.secure;

import android.content.Context;
import android.util.Log;

import app.license.LicenseManager;
import app.text.XorText;

import com.dalleria.crypto.KSNative;

public final class EnvironmentGuard {

    private static EnvironmentGuard instance = null;
    Context appContext = null;
    protected static int statusCode = -8010;
    protected static int flagPackage = 0x00000001;
    protected static int flagDebug = 0x00000004;
    protected static int flagSignature = 0x00000008;
    protected static int flagEmulator = 0x00000010;
    protected static int flagRoot = 0x00000020;
    protected static String packageMarker = "";
    protected static String debugMarker = "";
    protected static String hookMarker = "";
    protected static String emulatorMarker = "";
    protected static String suPathMarker = "";

    private EnvironmentGuard(Context context) throws SecureException {
        this.appContext = context;

        LicenseManager licMgr = LicenseManager.getInstance(context);
        int status = licMgr.loadFromAssets(XorText.xorDecode(""));
        Log.e("", XorStringDecoder.decodeString("") + status);
        checkStatus(status);

        boolean complete = licMgr.isLicenseComplete();
        if (!complete) {
            checkStatus(-8011);
        }

        Log.e(XorText.xorDecode(""), XorStringDecoder.decodeString("") + complete);

        initNative(this.appContext);
        String license = licMgr.getOptions();
        checkEnvironment(license);
    }

    /**
     * The negative code is stored before the throw, so maskFlags still reports it after
     * getInstance swallows the exception.
     */
    private static void checkStatus(int error) throws SecureException {
        if (error < 0) {
            statusCode = error;
            if (error < 0) {
                throw new SecureException(statusCode);
            }
        }
    }

    /**
     * Each marker found in the policy sets its flag; a policy matching only the debug and root
     * markers gives 0x04 | 0x20 = 0x24. A non-empty policy that matches no marker becomes -8012,
     * and a null or empty policy leaves 0.
     */
    private void checkEnvironment(String policy) throws SecureException {
        statusCode = 0;
        if (policy != null && policy.length() > 0) {
            if (policy.contains(packageMarker)) {
                statusCode |= flagPackage;
            }
            if (policy.contains(debugMarker)) {
                statusCode |= flagDebug;
            }
            if (policy.contains(hookMarker)) {
                statusCode |= flagSignature;
            }
            if (policy.contains(emulatorMarker)) {
                statusCode |= flagEmulator;
            }
            if (policy.contains(suPathMarker)) {
                statusCode |= flagRoot;
            }
            if (statusCode == 0) {
                statusCode = -8012;
            }
        }

        String fmt = XorStringDecoder.decodeString("");
        DebugLog.logError(XorStringDecoder.decodeString(""), XorText.xorDecode("") + String.format(fmt, statusCode));
    }

    /**
     * If construction fails, instance stays null and this returns null; the next call retries the
     * whole construction.
     */
    public static synchronized EnvironmentGuard getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new EnvironmentGuard(context);
            } catch (SecureException e) {
                instance = null;
                DebugLog.logException(e);
            }
        }
        return instance;
    }

    /**
     * With mask 0x08 and statusCode 0x09 the result is 0x08; with statusCode 0x01 it is -8013. A
     * negative status, or a mask of 0, returns statusCode unchanged.
     */
    public static int maskFlags(int mask) {
        if (statusCode < 0 || mask == 0) {
            return statusCode;
        }
        if ((statusCode & mask) != mask) {
            return -8013;
        }
        return statusCode & mask;
    }

    public static synchronized int initNative(Context context) throws SecureException {
        KSNative.getInstance();
        return 0;
    }
}
