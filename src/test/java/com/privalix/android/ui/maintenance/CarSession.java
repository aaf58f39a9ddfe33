package com.privalix.android.ui.maintenance;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privalix.android.TestBackend;
import com.privalix.android.data.VehiclesData;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.backend.StandInServer;

import org.robolectric.RuntimeEnvironment;

/** A signed-in member with one car, seeded in the REST stand-in and saved in AppPreferences (maintenance and route tests). */
public final class CarSession {
    /**
     * This counter makes each signIn call in the same JVM produce a distinct VIN and user id. It
     * is static and this class never resets it.
     */
    private static int count;

    private CarSession() {
    }

    /** Seeds the member and its car (VehiclesData.Data fields, changed by the given JSON) and saves the session. */
    public static StandInServer.User signIn(String carJson) {
        // The VIN suffix is 1000000000 plus the pre-incremented count, so the first call gives
        // VF1MAINT1000000001 and the second VF1MAINT1000000002. The single-quoted JSON is accepted
        // because parseString parses leniently.
        JsonObject car = JsonParser.parseString("{'vin':'VF1MAINT" + (1000000000L + ++count) + "','carName':'ZOE','mcode':'ZOE',"
                + "'modelCode':'XJA','mile':'12000','fuelCd':'E','vehicRegno':'12가3456','isApproval':'2','isConnectedCar':'Y',"
                + "'hasElecEngine':'Y','isSharedCar':'N','isOtpVerified':'Y','isPrivacyMode':'N','pbo':'N','outyear':'2021',"
                + "'services':['RF'],'owner':{'uName':'Kim','userid':'','uTel3':'','uHtel3':''},'owin':{'isOwin':'N'},"
                + "'umsCheckDi':'','pinSet':'N','nearestChargeSchedule':'','nearestHvacSchedule':'','gGurStr':'',"
                + "'gGurDate':'2026.01.01','gGurRemain':'','pGurStr':'','pGurDate':'2028.01.01','pGurRemain':'','useRciYn':'N',"
                + "'repairInfo':{'reserveDate':'','recallCount':0,'shareDriverTotalCount':0,'consumeCnt':0,"
                + "'consumeRecDt':'','consumeRecDtDDay':''}}").getAsJsonObject();
        // Each top-level key from carJson replaces the default of the same name, since
        // JsonObject.add overwrites. A nested object is replaced whole, not merged. Passing "{}"
        // leaves the defaults unchanged.
        JsonParser.parseString(carJson).getAsJsonObject().entrySet().forEach(e -> car.add(e.getKey(), e.getValue()));
        StandInServer.User user = new StandInServer.User();
        user.userid = "maint" + count;
        user.email = user.userid + "@example.com";
        user.name = "Kim";
        user.mobile = "01012345678";
        user.vehicles.add(car);
        TestBackend.state().users.add(user);
        // The token is "t-" plus the user id, mapped back to that user. It is the Bearer value
        // that requests for this session carry, as ReservationListActivityTest sends by hand.
        TestBackend.state().tokens.put("t-" + user.userid, user.userid);
        AppPreferences prefs = AppPreferences.factory.create(RuntimeEnvironment.getApplication());
        prefs.setAuthKey("t-" + user.userid);
        prefs.setUserId(user.userid);
        prefs.setUserName(user.name);
        prefs.setUserMobileNumber(user.mobile);
        prefs.setVin(car.get("vin").getAsString());
        prefs.setVehiclesData(new Gson().fromJson(car, VehiclesData.Data.class));
        return user;
    }

    /** Puts the device near Seoul station (location permission granted), with its GPS on or off. */
    public static void placeDevice(boolean locationOn) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider's enabled flag depends on locationOn. The last known location
        // below is set in both cases, so a fix exists even with GPS off.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, locationOn);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(37.5550);
        here.setLongitude(126.9710);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }
}
