package com.privalix.android.g;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.privalix.android.data.LoginData;
import com.privalix.android.prefs.PasswordHasher;
import com.privalix.android.TestBackend;
import com.privalix.backend.StandInServer;

import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** The app's ApiService, built as NetworkModule builds it, against the REST stand-in: sign-in and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class SignInApiTest {
    private static ApiService api;
    private static String token = "";

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.User user = new StandInServer.User();
        user.email = "kim@example.com";
        user.passwordHash = new PasswordHasher().hash("secret12");
        user.userid = "kim01";
        user.name = "Kim";
        JsonObject vehicle = new JsonObject();
        vehicle.addProperty("vin", "VF1TEST0000000001");
        vehicle.addProperty("carName", "CLIO");
        user.vehicles.add(vehicle);
        TestBackend.state().users.add(user);

        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder();
            if (token.length() > 0) {
                request.addHeader("Authorization", "Bearer " + token);
            }
            return chain.proceed(request.build());
        }).build();
        api = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(client)
                .baseUrl(ServerConfig.INSTANCE.getBaseUrl()).build().create(ApiService.class);
    }

    private static LoginData login(String password) {
        HashMap<String, String> param = new HashMap<>();
        param.put("email", "kim@example.com");
        param.put("password", new PasswordHasher().hash(password));
        param.put("consolidation", "Y");
        return api.login(param, "3").blockingFirst();
    }

    @Test
    public void signInOpensUserAndVehicles() {
        LoginData result = login("secret12");
        assertEquals(1, result.getData().getLoginCode());
        token = result.getData().getAuthToken();
        assertEquals("kim01", api.getUserInfo("Y").blockingFirst().getData().getUserId());
        assertEquals("VF1TEST0000000001", api.getVehicles("3", "Y").blockingFirst().getData().get(0).getVin());
        assertEquals("CLIO", api.getVehicle("3", "VF1TEST0000000001", "Y").blockingFirst().getData().get(0).getCarName());
    }

    @Test
    public void wrongPasswordIsRefusedAndOpensNothing() {
        LoginData result = login("secret13");
        assertEquals(-2, result.getData().getLoginCode());
        assertEquals("", result.getData().getAuthToken());
        token = "";
        try {
            api.getUserInfo("Y").blockingFirst();
            fail("answered without a token");
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
    }
}
