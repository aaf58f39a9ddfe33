package com.privalix.android.ui.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.rnw.R;

import f.k.b.f_2;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class SessionManager {
    public static final String getAppVersionName(Context context) {
        try {
            f_2.c(context, "$this$getAppVersionName");
            String str = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            f_2.b(str, "info.versionName");
            return str;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public static final Intent getIntent(Context context, Class<?> clazz) {
        f_2.c(context, "$this$getIntent");
        f_2.c(clazz, "clazz");
        return new Intent(context, clazz);
    }

    public static final int getLineGrayColor(Context context) {
        f_2.c(context, "$this$getLineGrayColor");
        return ContextCompat.d(context, R.color.color_cccccc);
    }

    public static final int getLineGreenColor(Context context) {
        f_2.c(context, "$this$getLineGreenColor");
        return ContextCompat.d(context, R.color.color_4cc992);
    }

    public static final int getLineRedColor(Context context) {
        f_2.c(context, "$this$getLineRedColor");
        return ContextCompat.d(context, R.color.color_e85252);
    }

    public static final int getLineYellowColor(Context context) {
        f_2.c(context, "$this$getLineYellowColor");
        return ContextCompat.d(context, R.color.color_efdf00);
    }

    public static final AppPreferences getAppPref(Context context) {
        f_2.c(context, "$this$myAppPref");
        return AppPreferences.factory.create(context);
    }

    public static final String getReserveDateFormat(Context context, Date value) {
        f_2.c(context, "$this$getReserveDateFormat");
        f_2.c(value, "value");
        String format = new SimpleDateFormat("yyyyMMdd").format(value);
        f_2.b(format, "SimpleDateFormat(\"yyyyMMdd\").format(value)");
        return format;
    }

    public static final Date getReserveDateToDate(Context context, String value) {
        try {
            f_2.c(context, "$this$getReserveDateFormat");
            f_2.c(value, "value");
            Date parse = new SimpleDateFormat("yyyyMMdd").parse(value);
            f_2.b(parse, "SimpleDateFormat(\"yyyyMMdd\").parse(value)");
            return parse;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public static final int getTextNormalColor(Context context) {
        f_2.c(context, "$this$getTextNormalColor");
        return ContextCompat.d(context, R.color.color_999999);
    }

    public static final void startCallActivity(Context context, String str) {
        f_2.c(context, "$this$startCallActivity");
        f_2.c(str, "number");
        Intent intent = new Intent("android.intent.action.DIAL");
        intent.setData(Uri.parse(!f.o.f_2.g(str, "tel", false, 2, null) ? "tel:" + str : str));
        context.startActivity(intent);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
