/*
 * Static helpers that take a Context: the app's version name, an explicit intent, fixed line and
 * text colors, the preferences object, yyyyMMdd date formatting and parsing, and opening the
 * dialer. Methods that call APIs with checked exceptions catch every Throwable and pass it to
 * rethrow. rethrow throws it unchanged without a throws clause, so callers see the original
 * exception type.
 */
package com.privalix.android.ui.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.rnw.R;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class SessionManager {
    public static final String getAppVersionName(Context context) {
        try {
            Intrinsics.checkParameterIsNotNull(context, "$this$getAppVersionName");
            // A missing package raises PackageManager.NameNotFoundException, which reaches the
            // caller unwrapped; a null versionName makes the next check throw.
            String str = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            Intrinsics.checkExpressionValueIsNotNull(str, "info.versionName");
            return str;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public static final Intent getIntent(Context context, Class<?> clazz) {
        Intrinsics.checkParameterIsNotNull(context, "$this$getIntent");
        Intrinsics.checkParameterIsNotNull(clazz, "clazz");
        return new Intent(context, clazz);
    }

    public static final int getLineGrayColor(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "$this$getLineGrayColor");
        // Each color helper resolves its resource on every call through ContextCompat, which works
        // across API levels.
        return ContextCompat.getColor(context, R.color.color_cccccc);
    }

    public static final int getLineGreenColor(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "$this$getLineGreenColor");
        return ContextCompat.getColor(context, R.color.color_4cc992);
    }

    public static final int getLineRedColor(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "$this$getLineRedColor");
        return ContextCompat.getColor(context, R.color.color_e85252);
    }

    public static final int getLineYellowColor(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "$this$getLineYellowColor");
        return ContextCompat.getColor(context, R.color.color_efdf00);
    }

    public static final AppPreferences getAppPref(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "$this$myAppPref");
        // AppPreferences is requested from its factory on every call; this method does not cache
        // the result.
        return AppPreferences.factory.create(context);
    }

    public static final String getReserveDateFormat(Context context, Date value) {
        Intrinsics.checkParameterIsNotNull(context, "$this$getReserveDateFormat");
        Intrinsics.checkParameterIsNotNull(value, "value");
        // A new formatter is made on each call with the default locale and time zone. The result
        // is a four-digit year, two-digit month and two-digit day with no separators.
        String format = new SimpleDateFormat("yyyyMMdd").format(value);
        Intrinsics.checkExpressionValueIsNotNull(format, "SimpleDateFormat(\"yyyyMMdd\").format(value)");
        return format;
    }

    public static final Date parseDate(Context context, String value) {
        try {
            Intrinsics.checkParameterIsNotNull(context, "$this$getReserveDateFormat");
            Intrinsics.checkParameterIsNotNull(value, "value");
            // Parsing uses a new formatter, which is lenient by default, in the default time zone,
            // so out-of-range fields roll over instead of failing. A ParseException from
            // unparseable text reaches the caller through rethrow.
            Date parse = new SimpleDateFormat("yyyyMMdd").parse(value);
            Intrinsics.checkExpressionValueIsNotNull(parse, "SimpleDateFormat(\"yyyyMMdd\").parse(value)");
            return parse;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public static final int getTextNormalColor(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "$this$getTextNormalColor");
        return ContextCompat.getColor(context, R.color.color_999999);
    }

    public static final void startCallActivity(Context context, String number) {
        Intrinsics.checkParameterIsNotNull(context, "$this$startCallActivity");
        Intrinsics.checkParameterIsNotNull(number, "number");
        Intent intent = new Intent("android.intent.action.DIAL");
        // A number already starting with "tel" is used as is; otherwise the scheme is prepended,
        // so "123" becomes "tel:123". ACTION_DIAL opens the dialer with the number filled in and
        // does not place the call.
        intent.setData(Uri.parse(!number.startsWith("tel") ? "tel:" + number : number));
        context.startActivity(intent);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased and unchecked, so the throwable leaves as its own type. The
        // RuntimeException return type lets callers write throw rethrow(e), so the compiler treats
        // that path as ending.
        throw (T) thrown;
    }
}
