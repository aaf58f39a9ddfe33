package com.privalix.android.ui.main;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privalix.android.TestBackend;
import com.privalix.android.data.VehiclesData;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.prefs.PasswordHasher;
import com.privalix.backend.StandInServer;

import org.robolectric.RuntimeEnvironment;

/** A signed-in member for the main screens' tests: seeded in the REST stand-in, its session saved in AppPreferences. */
public final class MainSession {
    private static int count;

    private MainSession() {
    }

    /** A car as the server lists it (VehiclesData.Data), approved, not connected. */
    public static JsonObject car(String vin) {
        // JsonParser.parseString is lenient, so single quotes are accepted. The vin is pasted in
        // unescaped, so it must contain no quote. Every value is a string except the counts in
        // repairInfo.
        return JsonParser.parseString("{'vin':'" + vin + "','carName':'CLIO','alias':'','mcode':'CLIO 5','modelCode':'XJA',"
                + "'mile':'12000','fuelCd':'G','vehicRegno':'12가3456','status':'2','isConnectedCar':'N',"
                + "'hasElecEngine':'N','isSharedCar':'N','isOtpVerified':'N','isPrivacyMode':'N','pbo':'N','outyear':'2021',"
                + "'services':[],'owner':{'uName':'Kim','userid':'','uTel3':'','uHtel3':''},'owin':{'isOwin':'N'},"
                + "'umsCheckDi':'','pinSet':'N','nearestChargeSchedule':'','nearestHvacSchedule':'','gGurStr':'',"
                + "'gGurDate':'2026.01.01','gGurRemain':'','pGurStr':'','pGurDate':'2028.01.01','pGurRemain':'','useRciYn':'N',"
                + "'repairInfo':{'reserveDate':'','recallCount':0,'shareDriverTotalCount':0,'consumeCnt':0,"
                + "'consumeRecDt':'','consumeRecDtDDay':''}}").getAsJsonObject();
    }

    /** Seeds a member with password "secret12" and the given cars, signs in (token, first car saved) and returns it. */
    public static StandInServer.User signIn(JsonObject... cars) {
        StandInServer.User user = new StandInServer.User();
        // The counter and nanoTime together keep two sign-ins in one test apart. The email and the
        // token are both built from this id.
        user.userid = "main" + (++count) + "_" + System.nanoTime();
        user.email = user.userid + "@example.com";
        user.name = "Kim";
        user.passwordHash = new PasswordHasher().hash("secret12");
        java.util.Collections.addAll(user.vehicles, cars);
        String token = "t-" + user.userid;
        TestBackend.state().users.add(user);
        // The token maps to the userid, so requests carrying it resolve to this member.
        TestBackend.state().tokens.put(token, user.userid);
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences prefs = AppPreferences.factory.create(context);
        prefs.setAuthKey(token);
        prefs.setUserId(user.userid);
        prefs.setUserEmail(user.email);
        prefs.setUserName(user.name);
        prefs.setGigyaVerified("Y");
        // With no cars, no vin or vehicle data is saved here. BenefitFragmentTest's no-vehicle
        // case signs in this way.
        if (cars.length > 0) {
            prefs.setVin(cars[0].get("vin").getAsString());
            // Gson maps the same JSON the server lists, so the saved vehicle is cars[0].
            prefs.setVehiclesData(new Gson().fromJson(cars[0], VehiclesData.Data.class));
        }
        return user;
    }

    /** Empties MainScreen's static tab fragments, which outlive a test's application (and the AppPreferences they hold). */
    public static void newTabs() {
        // Only fields typed exactly Fragment are cleared, not subclass-typed ones. field.set(null,
        // null) needs the field to be static; an instance field would throw NullPointerException.
        for (java.lang.reflect.Field field : MainScreen.class.getDeclaredFields()) {
            if (androidx.fragment.app.Fragment.class.equals(field.getType())) {
                try {
                    field.setAccessible(true);
                    field.set(null, null);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** The latest dialog on screen with a message (ConfirmDialog, MessageConfirmDialog; not the loading one), or null. */
    public static android.app.Dialog dialog() {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        // Walks from the newest dialog backwards. Dismissed dialogs stay in the shown list, so
        // isShowing is checked. The content-text view tells message dialogs from the loading one.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(com.privalix.android.ViewIds.dialog_content_txt) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The message of dialog(), or "". */
    public static String dialogText() {
        android.app.Dialog dialog = dialog();
        // No-break spaces (0xA0) become plain spaces, so tests can compare against ordinary
        // strings.
        return dialog == null ? "" : ((android.widget.TextView) dialog.findViewById(com.privalix.android.ViewIds.dialog_content_txt)).getText().toString().replace((char) 0xA0, (char) 0x20);
    }
}
