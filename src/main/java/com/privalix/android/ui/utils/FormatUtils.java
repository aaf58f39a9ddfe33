package com.privalix.android.ui.utils;

import c.b.b.l;
import c.b.b.q;

import f.h_2;
import f.k.a.b_2;
import f.k.b.d_2;
import f.k.b.f_2;

import g.d0;

import j.m;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FormatUtils {
    public static final FormatUtilsCompanion companion = new FormatUtilsCompanion(null);

    public static final class FormatUtilsCompanion {
        private FormatUtilsCompanion() {
        }

        public FormatUtilsCompanion(d_2 d_2Var) {
            this();
        }

        public final String formatCount(int i2, String str) {
            if (str == null || str.length() <= 0) {
                String format = NumberFormat.getInstance(Locale.US).format(Integer.valueOf(i2));
                f_2.b(format, "NumberFormat.getInstance(Locale.US).format(value)");
                return format;
            }
            return ((Object) NumberFormat.getInstance(Locale.US).format(Integer.valueOf(i2))) + str;
        }

        public final String reformatDate(String dateStr, String preformat, String afterFormat) {
            Date date;
            f_2.c(dateStr, "dateStr");
            f_2.c(preformat, "preformat");
            f_2.c(afterFormat, "afterFormat");
            try {
                date = new SimpleDateFormat(preformat).parse(dateStr);
            } catch (ParseException e2) {
                throw rethrowUnchecked(e2);
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(afterFormat);
            String format = simpleDateFormat.format(date);
            f_2.b(format, "SimpleDateFormat(afterFormat).format(date)");
            return format;
        }

        public final void handleServerError(Throwable error, b_2<? super String, h_2> callback) {
            f_2.c(error, "error");
            f_2.c(callback, "callback");
            if (error instanceof j.h_2) {
                try {
                    m response = ((j.h_2) error).b();
                    d0 body = response != null ? response.d() : null;
                    String e2 = String.valueOf(body != null ? body.Y() : null);
                    if (e2 != null && e2.length() > 0) {
                        l lVar = new q().c(e2);
                        f_2.b(lVar, "JsonParser().parse(errorJsonStr)");
                        l message = lVar.i().v("message");
                        f_2.b(message, "JsonParser().parse(error\u2026).asJsonObject[\"message\"]");
                        String message2 = message.m();
                        f_2.b(message2, "message");
                        callback.c(message2);
                        return;
                    }
                    return;
                } catch (Exception e3) {
                }
            }
            callback.c("서버와의 통신상태가 양호하지 않습니다. 잠시후 다시 시도해주세요.");
        }

        // rethrows a checked exception without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
