/*
 * Formatting helpers and a server-error reader, all on the companion object. formatCount groups an
 * integer in US style and appends an optional suffix. reformatDate converts a date string between
 * two SimpleDateFormat patterns. handleServerError pulls a message from an HTTP error body and
 * passes it, or a fixed fallback text, to a callback.
 */
package com.privalix.android.ui.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.ResponseBody;

import retrofit2.Response;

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

        public FormatUtilsCompanion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * For example 1234567 with suffix km gives 1,234,567km; a null or empty suffix gives the
         * grouped number alone.
         */
        public final String formatCount(int value, String suffix) {
            if (suffix == null || suffix.length() <= 0) {
                String format = NumberFormat.getInstance(Locale.US).format(Integer.valueOf(value));
                Intrinsics.checkExpressionValueIsNotNull(format, "NumberFormat.getInstance(Locale.US).format(value)");
                return format;
            }
            return ((Object) NumberFormat.getInstance(Locale.US).format(Integer.valueOf(value))) + suffix;
        }

        public final String reformatDate(String dateStr, String preformat, String afterFormat) {
            Date date;
            Intrinsics.checkParameterIsNotNull(dateStr, "dateStr");
            Intrinsics.checkParameterIsNotNull(preformat, "preformat");
            Intrinsics.checkParameterIsNotNull(afterFormat, "afterFormat");
            try {
                // Parsing and formatting use the default locale and time zone; text that does not
                // match preformat throws ParseException, which is rethrown unchecked.
                date = new SimpleDateFormat(preformat).parse(dateStr);
            } catch (ParseException e2) {
                throw rethrowUnchecked(e2);
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(afterFormat);
            String format = simpleDateFormat.format(date);
            Intrinsics.checkExpressionValueIsNotNull(format, "SimpleDateFormat(afterFormat).format(date)");
            return format;
        }

        public final void handleServerError(Throwable error, Function1<? super String, Unit> callback) {
            Intrinsics.checkParameterIsNotNull(error, "error");
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            // Only Retrofit HTTP errors carry a body to read; any other Throwable, such as a
            // network failure, goes straight to the fallback text.
            if (error instanceof retrofit2.HttpException) {
                try {
                    Response<?> response = ((retrofit2.HttpException) error).response();
                    ResponseBody body = response != null ? response.errorBody() : null;
                    // string() reads and closes the body, so it can be read only once. A missing
                    // body becomes the text null, which parses as JSON null, fails getAsJsonObject
                    // and ends at the fallback.
                    String errorJsonStr = String.valueOf(body != null ? body.string() : null);
                    if (errorJsonStr != null && errorJsonStr.length() > 0) {
                        JsonElement errorJson = new JsonParser().parse(errorJsonStr);
                        Intrinsics.checkExpressionValueIsNotNull(errorJson, "JsonParser().parse(errorJsonStr)");
                        // Expects a JSON object with a message field; a missing field fails the
                        // not-null check, and every parse or type error is swallowed by the catch
                        // below.
                        JsonElement message = errorJson.getAsJsonObject().get("message");
                        Intrinsics.checkExpressionValueIsNotNull(message, "JsonParser().parse(error\u2026).asJsonObject[\"message\"]");
                        String message2 = message.getAsString();
                        Intrinsics.checkExpressionValueIsNotNull(message2, "message");
                        callback.invoke(message2);
                        return;
                    }
                } catch (Exception e3) {
                }
            }
            // Reached whenever no server message was delivered above.
            callback.invoke("서버와의 통신상태가 양호하지 않습니다. 잠시후 다시 시도해주세요.");
        }

        // rethrows a checked exception without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
