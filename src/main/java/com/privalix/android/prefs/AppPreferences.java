/*
 * Typed wrapper around one private SharedPreferences file that holds the signed-in user's profile,
 * tokens, vehicle and charge settings, push flags and notice markers. Each setter opens its own
 * editor and calls apply, so the in-memory value changes at once while the disk write happens in
 * the background. Several setters called in a row are therefore separate edits, not one atomic
 * change. Getters return a fixed default when a key is absent, such as an empty string, "N", false
 * or 0. Objects are stored as Gson JSON strings, and the clear methods reset groups of keys by
 * calling the same setters.
 */
package com.privalix.android.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.privalix.android.data.RpChargeSettingData;
import com.privalix.android.data.VehiclesData;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class AppPreferences {
    /**
     * The only instance state. Every instance opens the same file name, so separate instances
     * built from the same context read and write the same values.
     */
    private final SharedPreferences prefs;

    /**
     * Shared factory built with a null marker. Its create method returns a new instance on every
     * call rather than a cached one.
     */
    public static final Factory2 factory = new Factory2(null);

    public AppPreferences(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // MODE_PRIVATE restricts the file to this app. Every key used by this class lives in this
        // single file.
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyRenault", Context.MODE_PRIVATE);
        Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "context.getSharedPrefere…EY, Context.MODE_PRIVATE)");
        this.prefs = sharedPreferences;
    }

    public final void setAuthKey(String authToken) {
        Intrinsics.checkParameterIsNotNull(authToken, "authToken");
        prefs.edit().putString("authKey", authToken).apply();
    }

    public final String getAuthKey() {
        // An unset key yields an empty string, which callers cannot tell apart from the empty
        // value that clearUserData writes.
        String string = prefs.getString("authKey", "");
        Intrinsics.checkExpressionValueIsNotNull(string, "prefs.getString(AUTH_TOKEN, \"\")");
        return string;
    }

    public final void setAutoLogin(boolean isAutoLogin) {
        prefs.edit().putBoolean("isAutoLogin", isAutoLogin).apply();
    }

    public final boolean isAutoLogin() {
        return prefs.getBoolean("isAutoLogin", false);
    }

    public final void setUserName(String userName) {
        Intrinsics.checkParameterIsNotNull(userName, "userName");
        prefs.edit().putString("userName", userName).apply();
    }

    public final void setUserEmail(String userEmail) {
        Intrinsics.checkParameterIsNotNull(userEmail, "userEmail");
        prefs.edit().putString("userEmail", userEmail).apply();
    }

    public final String getUserEmail() {
        String string = prefs.getString("userEmail", "");
        Intrinsics.checkExpressionValueIsNotNull(string, "prefs.getString(USER_EMIAL, \"\")");
        return string;
    }

    public final void setUserId(String userId) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        prefs.edit().putString("userId", userId).apply();
    }

    public final String getUserId() {
        String string = prefs.getString("userId", "");
        Intrinsics.checkExpressionValueIsNotNull(string, "prefs.getString(USER_ID, \"\")");
        return string;
    }

    public final String getUserName() {
        String string = prefs.getString("userName", "");
        Intrinsics.checkExpressionValueIsNotNull(string, "prefs.getString(USER_NAME, \"\")");
        return string;
    }

    public final void setVin(String userVin) {
        Intrinsics.checkParameterIsNotNull(userVin, "userVin");
        prefs.edit().putString("vin", userVin).apply();
    }

    public final void setLoginEmail(String loginEmail) {
        Intrinsics.checkParameterIsNotNull(loginEmail, "loginEmail");
        prefs.edit().putString("email", loginEmail).apply();
    }

    public final String getLoginEmail() {
        String string = prefs.getString("email", "");
        Intrinsics.checkExpressionValueIsNotNull(string, "prefs.getString(LOGIN_EMAIL, \"\")");
        return string;
    }

    public final String getVin() {
        String string = prefs.getString("vin", "");
        Intrinsics.checkExpressionValueIsNotNull(string, "prefs.getString(USER_VIN, \"\")");
        return string;
    }

    public final void setUserMobileNumber(String userHTel) {
        Intrinsics.checkParameterIsNotNull(userHTel, "userHTel");
        prefs.edit().putString("userMobileNumber", userHTel).apply();
    }

    public final boolean isNoticeChanged(int idx, String date) {
        Intrinsics.checkParameterIsNotNull(date, "date");

        // Reports a change unless both the index and the modification date equal the stored pair.
        // With nothing stored, that pair is 0 and the empty string, so isNoticeChanged(3, "x")
        // returns true and isNoticeChanged(0, "") returns false.
        if (idx == getNoticeIdx() && Intrinsics.areEqual(date, getNoticeModiDate())) {
            return false;
        }
        return true;
    }

    public final void setUserTelNumber(String userTel) {
        Intrinsics.checkParameterIsNotNull(userTel, "userTel");
        prefs.edit().putString("userTelNumber", userTel).apply();
    }

    public final String getUserMobileNumber() {
        String string = prefs.getString("userMobileNumber", "");
        Intrinsics.checkExpressionValueIsNotNull(string, "prefs.getString(USER_MOBILE_NUMBER, \"\")");
        return string;
    }

    public final String getUserTelNumber() {
        String string = prefs.getString("userTelNumber", "");
        Intrinsics.checkExpressionValueIsNotNull(string, "prefs.getString(USER_TEL_NUMBER, \"\")");
        return string;
    }

    public final void setHasRnwCar(String hasRnwCar) {
        Intrinsics.checkParameterIsNotNull(hasRnwCar, "hasRnwCar");
        prefs.edit().putString("hasRnwCar", hasRnwCar).apply();
    }

    public final String getHasRnwCar() {
        // An absent key reads as "N" rather than an empty string, the same marker several other
        // flags and tokens below use for no value.
        String string = prefs.getString("hasRnwCar", "N");
        Intrinsics.checkExpressionValueIsNotNull(string, "prefs.getString(HAS_RNW_CAR, \"N\")");
        return string;
    }

    public final void setHasRsmCar(String hasRsmCar) {
        Intrinsics.checkParameterIsNotNull(hasRsmCar, "hasRsmCar");
        prefs.edit().putString("hasRsmCar", hasRsmCar).apply();
    }

    public final String getHasRsmCar() {
        String string = prefs.getString("hasRsmCar", "N");
        Intrinsics.checkExpressionValueIsNotNull(string, "prefs.getString(HAS_RSM_CAR, \"N\")");
        return string;
    }

    public final void setLocationInfoYn(String locationInfoYn) {
        Intrinsics.checkParameterIsNotNull(locationInfoYn, "locationInfoYn");
        prefs.edit().putString("locationInfoYn", locationInfoYn).apply();
    }

    public final String getLocationInfoYn() {
        String string = prefs.getString("locationInfoYn", "");
        Intrinsics.checkExpressionValueIsNotNull(string, "prefs.getString(LOCATION_INFO_YN, \"\")");
        return string;
    }

    public final void setVehiclesData(VehiclesData.Data vehiclesData) {
        // vehiclesData may be null. Gson then serializes null, and getVehiclesData later parses
        // that text back instead of taking its empty-string branch.
        prefs.edit().putString("vehiclesData", new Gson().toJson(vehiclesData)).apply();
    }

    public final VehiclesData.Data getVehiclesData() {
        String string = prefs.getString("vehiclesData", "");
        Intrinsics.checkExpressionValueIsNotNull(string, "prefs.getString(VEHICLES_DATA, \"\")");
        // Only the empty string, the default for a key never written, returns null without
        // parsing. Any other text goes to Gson, so a parse error on malformed JSON propagates to
        // the caller.
        if (string.length() > 0) {
            return new Gson().fromJson(prefs.getString("vehiclesData", ""), VehiclesData.Data.class);
        }
        return null;
    }

    public final void setShoCheckDate(Long shoCheckDate) {
        // A null date is stored as 0, so a null write and a key never written both read back as 0.
        // The getter therefore never returns null.
        prefs.edit().putLong("shoCheckDate", shoCheckDate != null ? shoCheckDate.longValue() : 0).apply();
    }

    public final Long getShoCheckDate() {
        return Long.valueOf(prefs.getLong("shoCheckDate", 0));
    }

    public final void setVehiclesNotiNoShow(boolean vehiclesNotiNoShow) {
        prefs.edit().putBoolean("vehiclesNotiNoShow", vehiclesNotiNoShow).apply();
    }

    public final boolean isVehiclesNotiNoShow() {
        return prefs.getBoolean("vehiclesNotiNoShow", false);
    }

    public final void setHasCarNeverShow(boolean hasCarNeverShow) {
        prefs.edit().putBoolean("hasCarNeverShow", hasCarNeverShow).apply();
    }

    public final boolean isHasCarNeverShow() {
        return prefs.getBoolean("hasCarNeverShow", false);
    }

    public final void setTidAccessToken(String tidAccessToken) {
        Intrinsics.checkParameterIsNotNull(tidAccessToken, "tidAccessToken");
        prefs.edit().putString("tidAccessToken", tidAccessToken).apply();
    }

    public final void setTidAccessTokenExpires(long accessTokenExpires) {
        // Stored as a raw long. When unset, getTidAccessTokenExpires returns 0, the same value
        // clearTidTokens writes.
        prefs.edit().putLong("tidAccessTokenExpires", accessTokenExpires).apply();
    }

    public final void setTidRefreshToken(String tidRefreshToken) {
        Intrinsics.checkParameterIsNotNull(tidRefreshToken, "tidRefreshToken");
        prefs.edit().putString("tidRefreshToken", tidRefreshToken).apply();
    }

    public final void setPushToken(String pushToken) {
        Intrinsics.checkParameterIsNotNull(pushToken, "pushToken");
        prefs.edit().putString("pushToken", pushToken).apply();
    }

    public final void setPushBadgeCount(int pushBadgeCount) {
        prefs.edit().putInt("pushBadgeCount", pushBadgeCount).apply();
    }

    public final void setPushNotiYn(String pushNotiYn) {
        Intrinsics.checkParameterIsNotNull(pushNotiYn, "pushNotiYn");
        prefs.edit().putString("pushNotiYn", pushNotiYn).apply();
    }

    public final void setPushNotiCh01Yn(String pushNotiCh01Yn) {
        Intrinsics.checkParameterIsNotNull(pushNotiCh01Yn, "pushNotiCh01Yn");
        prefs.edit().putString("pushNotiCh01Yn", pushNotiCh01Yn).apply();
    }

    public final void setPushNotiCh02Yn(String pushNotiCh02Yn) {
        Intrinsics.checkParameterIsNotNull(pushNotiCh02Yn, "pushNotiCh02Yn");
        prefs.edit().putString("pushNotiCh02Yn", pushNotiCh02Yn).apply();
    }

    public final void setPushNotiCh03Yn(String pushNotiCh03Yn) {
        Intrinsics.checkParameterIsNotNull(pushNotiCh03Yn, "pushNotiCh03Yn");
        prefs.edit().putString("pushNotiCh03Yn", pushNotiCh03Yn).apply();
    }

    public final void setPushNotiCh04Yn(String pushNotiCh04Yn) {
        Intrinsics.checkParameterIsNotNull(pushNotiCh04Yn, "pushNotiCh04Yn");
        prefs.edit().putString("pushNotiCh04Yn", pushNotiCh04Yn).apply();
    }

    public final void setPushNotiCh05Yn(String pushNotiCh05Yn) {
        Intrinsics.checkParameterIsNotNull(pushNotiCh05Yn, "pushNotiCh05Yn");
        prefs.edit().putString("pushNotiCh05Yn", pushNotiCh05Yn).apply();
    }

    public final void setNoticeIdx(int IDX) {
        prefs.edit().putInt("noticeIdx", IDX).apply();
    }

    public final void setNoticeModiDate(String noticeModiDate) {
        Intrinsics.checkParameterIsNotNull(noticeModiDate, "noticeModiDate");
        prefs.edit().putString("noticeModiDate", noticeModiDate).apply();
    }

    public final int getNoticeIdx() {
        // Returns 0 when unset, and 0 is also a usable index. On first run, a notice with index 0
        // and an empty date therefore counts as unchanged in isNoticeChanged.
        return prefs.getInt("noticeIdx", 0);
    }

    public final String getNoticeModiDate() {
        String string = prefs.getString("noticeModiDate", "");
        Intrinsics.checkExpressionValueIsNotNull(string, "prefs.getString(NOTICE_MODI_DATE, \"\")");
        return string;
    }

    public final void setRmkrAgree(String rmkrAgree) {
        Intrinsics.checkParameterIsNotNull(rmkrAgree, "rmkrAgree");
        prefs.edit().putString("rmkrAgree", rmkrAgree).apply();
    }

    public final String getTidAccessToken() {
        // Defaults to "N" rather than empty, matching what clearTidTokens writes, so a cleared
        // token and one never stored read the same.
        String string = prefs.getString("tidAccessToken", "N");
        Intrinsics.checkExpressionValueIsNotNull(string, "prefs.getString(TID_ACCESS_TOKEN, \"N\")");
        return string;
    }

    public final long getTidAccessTokenExpires() {
        return prefs.getLong("tidAccessTokenExpires", 0L);
    }

    public final String getTidRefreshToken() {
        String string = prefs.getString("tidRefreshToken", "N");
        Intrinsics.checkExpressionValueIsNotNull(string, "prefs.getString(TID_REFRESH_TOKEN, \"N\")");
        return string;
    }

    public final String getPushToken() {
        String string = prefs.getString("pushToken", "");
        Intrinsics.checkExpressionValueIsNotNull(string, "prefs.getString(PUSH_TOKEN, \"\")");
        return string;
    }

    public final String getPushNotiYn() {
        // The general push flag and the five channel flags below all default to "N" when their key
        // is absent.
        String string = prefs.getString("pushNotiYn", "N");
        Intrinsics.checkExpressionValueIsNotNull(string, "prefs.getString(PUSH_NOTI_YN, \"N\")");
        return string;
    }

    public final String getPushNotiCh01Yn() {
        String string = prefs.getString("pushNotiCh01Yn", "N");
        Intrinsics.checkExpressionValueIsNotNull(string, "prefs.getString(PUSH_NOTI_CH01_YN, \"N\")");
        return string;
    }

    public final String getPushNotiCh02Yn() {
        String string = prefs.getString("pushNotiCh02Yn", "N");
        Intrinsics.checkExpressionValueIsNotNull(string, "prefs.getString(PUSH_NOTI_CH02_YN, \"N\")");
        return string;
    }

    public final String getPushNotiCh03Yn() {
        String string = prefs.getString("pushNotiCh03Yn", "N");
        Intrinsics.checkExpressionValueIsNotNull(string, "prefs.getString(PUSH_NOTI_CH03_YN, \"N\")");
        return string;
    }

    public final String getPushNotiCh04Yn() {
        String string = prefs.getString("pushNotiCh04Yn", "N");
        Intrinsics.checkExpressionValueIsNotNull(string, "prefs.getString(PUSH_NOTI_CH04_YN, \"N\")");
        return string;
    }

    public final String getPushNotiCh05Yn() {
        String string = prefs.getString("pushNotiCh05Yn", "N");
        Intrinsics.checkExpressionValueIsNotNull(string, "prefs.getString(PUSH_NOTI_CH05_YN, \"N\")");
        return string;
    }

    public final int getPushBadgeCount() {
        return prefs.getInt("pushBadgeCount", 0);
    }

    public final void setSrpSalt(String srpSalt) {
        Intrinsics.checkParameterIsNotNull(srpSalt, "srpSalt");
        prefs.edit().putString("srpSalt", srpSalt).apply();
    }

    public final String getSrpSalt() {
        String string = prefs.getString("srpSalt", "");
        Intrinsics.checkExpressionValueIsNotNull(string, "prefs.getString(SRP_SALT, \"\")");
        return string;
    }

    public final void setPersonId(String personId) {
        Intrinsics.checkParameterIsNotNull(personId, "personId");
        prefs.edit().putString("personId", personId).apply();
    }

    public final String getPersonId() {
        String string = prefs.getString("personId", "");
        Intrinsics.checkExpressionValueIsNotNull(string, "prefs.getString(PERSON_ID, \"\")");
        return string;
    }

    public final void setGigyaId(String gigyaId) {
        Intrinsics.checkParameterIsNotNull(gigyaId, "gigyaId");
        prefs.edit().putString("gigyaId", gigyaId).apply();
    }

    public final String getGigyaId() {
        String string = prefs.getString("gigyaId", "N");
        Intrinsics.checkExpressionValueIsNotNull(string, "prefs.getString(USER_GIGYA_ID, \"N\")");
        return string;
    }

    public final void setGigyaVerified(String gigyaVerifiedYn) {
        Intrinsics.checkParameterIsNotNull(gigyaVerifiedYn, "gigyaVerifiedYn");
        prefs.edit().putString("gigyaVerified", gigyaVerifiedYn).apply();
    }

    public final String getGigyaVerified() {
        String string = prefs.getString("gigyaVerified", "N");
        Intrinsics.checkExpressionValueIsNotNull(string, "prefs.getString(USER_GIGYA_VERIFIED, \"N\")");
        return string;
    }

    public final void setGigyaRegistered(boolean gigyaRegistered) {
        prefs.edit().putBoolean("gigyaRegistered", gigyaRegistered).apply();
    }

    public final void setTempToken(String tempToken) {
        Intrinsics.checkParameterIsNotNull(tempToken, "tempToken");
        prefs.edit().putString("tempToken", tempToken).apply();
    }

    /**
     * clearUserData resets this value to an empty string, the same as its default.
     */
    public final String getTempToken() {
        String string = prefs.getString("tempToken", "");
        Intrinsics.checkExpressionValueIsNotNull(string, "prefs.getString(TEMP_TOKEN, \"\")");
        return string;
    }

    public final void setGongim(boolean gongim) {
        prefs.edit().putBoolean("gongim", gongim).apply();
    }

    public final boolean isGongim() {
        return prefs.getBoolean("gongim", false);
    }

    public final void setChargeErrorCheckDate(Long chargeErrorCheckDate) {
        // Same rule as setShoCheckDate: null is written as 0, and the getter always returns a
        // non-null Long.
        prefs.edit().putLong("chargeErrorCheckDate", chargeErrorCheckDate != null ? chargeErrorCheckDate.longValue() : 0).apply();
    }

    public final Long getChargeErrorCheckDate() {
        return Long.valueOf(prefs.getLong("chargeErrorCheckDate", 0));
    }

    public final void setChargeErrorCheckBatteryLevel(int level) {
        prefs.edit().putInt("chargeErrorCheckBetteryLevel", level).apply();
    }

    public final int getChargeErrorCheckBatteryLevel() {
        // Returns 0 when unset, which cannot be told apart from a stored level of 0.
        return prefs.getInt("chargeErrorCheckBetteryLevel", 0);
    }

    public final void setEngineStartTime(long engineStartTime) {
        prefs.edit().putLong("engineStartTime", engineStartTime).apply();
    }

    public final long getEngineStartTime() {
        return prefs.getLong("engineStartTime", 0L);
    }

    /** Time of the last engine start call: the same value as {@link #getEngineStartTime()}. */
    public final void setCallDate(long callDate) {
        setEngineStartTime(callDate);
    }

    public final long getCallDate() {
        return getEngineStartTime();
    }

    public final void setChargeSettingData(RpChargeSettingData chargeSettingData) {
        prefs.edit().putString("chargeSettingData", new Gson().toJson(chargeSettingData)).apply();
    }

    public final RpChargeSettingData getChargeSettingData() {
        String string = prefs.getString("chargeSettingData", "");
        Intrinsics.checkExpressionValueIsNotNull(string, "prefs.getString(CHARGE_SETTING_DATA, \"\")");
        // Same scheme as the vehicle data: clearChargeSettingData stores Gson's serialization of
        // null, which is parsed here. Only an empty string returns null without calling Gson.
        if (string.length() > 0) {
            return new Gson().fromJson(prefs.getString("chargeSettingData", ""), RpChargeSettingData.class);
        }
        return null;
    }

    public final String getConsolidation() {
        // Unlike the "N" default of the other Yn-style strings, an absent key here yields "Y".
        String string = prefs.getString("consolidation", "Y");
        Intrinsics.checkExpressionValueIsNotNull(string, "prefs.getString(CONSOLIDATION, \"Y\")");
        return string;
    }

    public final boolean isDevUrl() {
        return prefs.getBoolean("IS_DEV_URL", false);
    }

    public final void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        // Android's SharedPreferences keeps only a weak reference to the listener, so the caller
        // must hold a strong reference for callbacks to keep arriving.
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public final void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        // Must be given the same listener object that was registered. A different instance leaves
        // the original one registered.
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public final void clearUserData() {
        // Resets only the auth key, auto-login, name, email and temp token. The login email, user
        // id, phone numbers, push settings and notice markers keep their values.
        setAuthKey("");
        setAutoLogin(false);
        setUserName("");
        setUserEmail("");
        setTempToken("");
    }

    public final void clearVehicleData() {
        // Writes an empty VIN and null vehicle data. See setVehiclesData for how null is stored
        // and read back.
        setVin("");
        setVehiclesData(null);
    }

    public final void clearChargeSettingData() {
        setChargeSettingData(null);
    }

    public final void clearTidTokens() {
        // Writes "N", the getters' default, so cleared tokens read as if never set. The expiry
        // goes to 0 for the same reason.
        setTidRefreshToken("N");
        setTidAccessToken("N");
        setTidAccessTokenExpires(0L);
    }

    public final void clear() {
        // Runs the four group resets in sequence. Each setter is its own apply, so registered
        // listeners hear about each key separately rather than once for the whole reset. Keys
        // outside these groups, such as push flags, user id and notice markers, are left as they
        // are.
        clearUserData();
        clearVehicleData();
        clearChargeSettingData();
        clearTidTokens();
    }

    public static final class Factory2 {

        /**
         * Private no-argument constructor. Outside code reaches it only through the marker
         * overload below.
         */
        private Factory2() {
        }

        // Overload taking Kotlin's default-constructor marker
        public Factory2(DefaultConstructorMarker marker) {
            // The marker argument is ignored. The static factory field passes null.
            this();
        }

        public final AppPreferences create(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");

            // Returns a fresh instance on each call. Instances still share data because they open
            // the same file.
            return new AppPreferences(context);
        }
    }
}
