/*
 * Routes Android logging through one private flag, enabled, which starts false; nothing in this
 * class sets it true, so every method returns without logging unless the flag changes.
 * logException passes a null tag to logExceptionWithTag, which writes one info line for the
 * exception and then one per stack frame, all under one fixed log tag.
 */
package app.secure;

import android.util.Log;

import com.dalleria.crypto.BigUnsigned;
import com.dalleria.crypto.HexCodec;

public final class DebugLog {

    private static boolean enabled = false;

    public static void logError(String tag, String message) {
        if (enabled) {
            Log.e(tag, message);
        }
    }

    public static void logInfo(String tag, String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }

    public static void logException(Exception e) {
        logExceptionWithTag(null, e);
    }

    public static void logExceptionWithTag(String tag, Exception e) {
        if (!enabled) {
            return;
        }

        // A null tag gives an empty prefix, so tagged and untagged output differ only in this
        // prefix on each line.
        String prefix = (tag == null) ? "" : HexCodec.xorDecode("") + tag + BigUnsigned.decodeString("");

        Log.i("raonlib",
            prefix + HexCodec.xorDecode("") + e.toString() + BigUnsigned.decodeString("") + e.getMessage());

        StackTraceElement[] trace = e.getStackTrace();
        for (StackTraceElement element : trace) {
            Log.i("raonlib",
                prefix + HexCodec.xorDecode("") +
                element.getClassName() + BigUnsigned.decodeString("") +
                element.getMethodName() + HexCodec.xorDecode("") +
                element.getFileName() + BigUnsigned.decodeString("") +
                element.getLineNumber() + HexCodec.xorDecode(""));
        }
    }
}
