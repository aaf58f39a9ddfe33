package com.privalix.android.ui;

import com.dortevo.renault.srploaderapp.SrpModuleAPI;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.privalix.android.TestBackend;
import com.privalix.android.data.VehiclesData;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.backend.StandInServer;

import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

/** The vehicle tests' start: a user with one vehicle in the stand-in, signed in as the app saves a session. */
public final class VehicleSession {
    private VehicleSession() {
    }

    /** Seeds a user (token signed in) with one vehicle of a fresh VIN (extra key/values on the vehicle) and saves the session. */
    public static StandInServer.User signIn(String... vehicleKeyValues) {
        // 32 upper-case hex characters. Its prefixes give each test a user id, person id, token
        // and VIN no other test has.
        String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        StandInServer.User user = new StandInServer.User();
        user.email = id + "@example.com";
        user.userid = "u" + id.substring(0, 8);
        user.name = "Kim";
        user.personId = "p" + id.substring(0, 8);
        // "VF1" plus 14 characters makes the 17 characters of a VIN.
        user.vehicles.add(vehicle("VF1" + id.substring(0, 14), vehicleKeyValues));
        TestBackend.state().users.add(user);
        // The token "t" + id maps to this user, and prefs hold the same token, so the app's calls
        // name this user.
        TestBackend.state().tokens.put("t" + id, user.userid);
        AppPreferences prefs = AppPreferences.factory.create(RuntimeEnvironment.getApplication());
        prefs.setAuthKey("t" + id);
        prefs.setPersonId(user.personId);
        select(user.vehicles.get(0));
        return user;
    }

    /** Signs in as signIn() with the car holding the SRP verifier of the PIN (what srpInitiates stores at PIN setup); returns the VIN. */
    public static String signInWithPin(String pin) {
        StandInServer.User user = signIn();
        String vin = user.vehicles.get(0).get("vin").getAsString();
        // enroll gives the salt [0] and the verifier [1], stored as s and v beside the identity i.
        String[] enrolled = new SrpModuleAPI().enroll(user.personId, pin);
        JsonObject srp = new JsonObject();
        srp.addProperty("i", user.personId);
        srp.addProperty("s", enrolled[0]);
        srp.addProperty("v", enrolled[1]);
        JsonObject car = new JsonObject();
        car.add("srp", srp);
        // The car is stored under the VIN, replacing any car already kept for it.
        TestBackend.state().cars.put(vin, car);
        return vin;
    }

    /** A VehiclesData.Data object as the server sends it. */
    public static JsonObject vehicle(String vin, String... keyValues) {
        JsonObject v = new JsonObject();
        v.addProperty("vin", vin);
        v.addProperty("carName", "CLIO");
        v.addProperty("modelCode", "X98");
        v.addProperty("mcode", "CLIO5");
        v.addProperty("fuelCd", "G");
        v.addProperty("mile", "1200");
        v.addProperty("vehicRegno", "12가3456");
        v.addProperty("alias", "");
        v.addProperty("status", "1");
        v.addProperty("isConnectedCar", "Y");
        v.addProperty("isOtpVerified", "Y");
        v.addProperty("pinSet", "Y");
        // keyValues come in key, value pairs, and later keys override the defaults above. An odd
        // count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            v.addProperty(keyValues[i], keyValues[i + 1]);
        }
        return v;
    }

    /** Saves the vehicle as the selected one (prefs vehiclesData and vin). */
    public static void select(JsonObject vehicle) {
        AppPreferences prefs = AppPreferences.factory.create(RuntimeEnvironment.getApplication());
        // Stored as VehiclesData.Data, the type the app reads back, together with the VIN of the
        // selected vehicle.
        prefs.setVehiclesData(new Gson().fromJson(vehicle, VehiclesData.Data.class));
        prefs.setVin(vehicle.get("vin").getAsString());
    }
}
