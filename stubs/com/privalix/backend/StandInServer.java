package com.privalix.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's REST server (ServerConfig's base URL, the endpoints of g.ApiService), not the real
 * service: a small HTTP server on this machine for runs and tests. It keeps users (with the password hash the
 * app sends), their vehicles and the tokens it hands out, and answers JSON in the shapes of the app's data classes.
 * Endpoints so far: login, getCurrentUser, garage/vehicles, garage/vehicle.
 * Start: java -cp CLASSPATH com.privalix.backend.StandInServer [port, default 8080] [state.json]
 * with state.json as {"users":[{"email":..,"passwordHash":..,"userid":..,"name":..,"profile":{..},"vehicles":[{..}]}]},
 * then run the app with -Dprivalix.baseUrl=http://127.0.0.1:PORT.
 */
public final class StandInServer {

    public static final class User {
        public String email;
        public String passwordHash;
        public String userid;
        public String name;
        public String mobile = "";
        public String personId = "";
        public String gigyaId = "";
        public String gigyaVerified = "Y";
        public String rmkrAgree = "Y";
        /** the getCurrentUser fields (UserInfoData.Data) beyond id, name and e-mail */
        public JsonObject profile = new JsonObject();
        /** VehiclesData.Data objects */
        public List<JsonObject> vehicles = new ArrayList<>();
    }

    public static final class State {
        public List<User> users = new ArrayList<>();
    }

    private final Gson gson = new Gson();
    private final State state;
    private final Map<String, User> tokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public StandInServer(State state) {
        this.state = state;
    }

    public static void main(String[] args) throws IOException {
        State state = new State();
        if (args.length > 1) {
            try (Reader reader = new FileReader(args[1], StandardCharsets.UTF_8)) {
                state = new Gson().fromJson(reader, State.class);
            }
        }
        int port = new StandInServer(state).start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("REST stand-in on http://127.0.0.1:" + port);
    }

    /** Starts on the port (0 = any free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");  // "", "api", version, area, name
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        try (InputStream body = exchange.getRequestBody()) {
            params.putAll(parse(new String(body.readAllBytes(), StandardCharsets.UTF_8)));
        }
        String endpoint = path.length == 5 ? path[3] + "/" + path[4] : "";
        if (endpoint.equals("auth/login") && exchange.getRequestMethod().equals("POST")) {
            reply(exchange, 200, login(params.get("email"), params.get("password")));
            return;
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        User user = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
        if (user == null) {
            reply(exchange, 401, result(401, "invalid or missing token", null));
        } else if (endpoint.equals("auth/getCurrentUser")) {
            JsonObject info = user.profile.deepCopy();
            info.addProperty("userid", user.userid);
            info.addProperty("uName", user.name);
            info.addProperty("uEmail", user.email);
            reply(exchange, 200, result(200, "success", info));
        } else if (endpoint.equals("garage/vehicles")) {
            reply(exchange, 200, result(200, "success", vehicles(user, null)));
        } else if (endpoint.equals("garage/vehicle")) {
            JsonArray found = vehicles(user, params.get("vin"));
            reply(exchange, found.size() > 0 ? 200 : 404, result(found.size() > 0 ? 200 : 404,
                    found.size() > 0 ? "success" : "no such vehicle", found));
        } else {
            reply(exchange, 404, result(404, "not in the stand-in: " + endpoint, null));
        }
    }

    /** loginCode 1 = signed in, 0 = unknown id, -2 = wrong password (the codes LoginBranchHelper reads) */
    private JsonObject login(String email, String passwordHash) {
        User user = null;
        for (User u : state.users) {
            if (u.email.equalsIgnoreCase(String.valueOf(email))) {
                user = u;
            }
        }
        JsonObject data = new JsonObject();
        int loginCode = user == null ? 0 : user.passwordHash.equalsIgnoreCase(String.valueOf(passwordHash)) ? 1 : -2;
        String token = "";
        if (loginCode == 1) {
            byte[] bytes = new byte[24];
            random.nextBytes(bytes);
            token = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
            tokens.put(token, user);
            data.addProperty("personId", user.personId);
            data.addProperty("rmkrAgree", user.rmkrAgree);
            data.addProperty("gigyaRegistered", user.gigyaId.isEmpty() ? "N" : "Y");
            data.addProperty("email", user.email);
            data.addProperty("username", user.name);
            data.addProperty("userid", user.userid);
            data.addProperty("uTel", "");
            data.addProperty("uHtel", user.mobile);
            data.addProperty("gigyaId", user.gigyaId);
            data.addProperty("gigyaVerified", user.gigyaVerified);
            data.addProperty("hasRsmCar", "N");
            data.addProperty("hasRnwCar", user.vehicles.isEmpty() ? "N" : "Y");
        }
        data.addProperty("authToken", token);
        data.addProperty("loginCode", loginCode);
        return result(200, loginCode == 1 ? "success" : "login refused", data);
    }

    private JsonArray vehicles(User user, String vin) {
        JsonArray list = new JsonArray();
        for (JsonObject vehicle : user.vehicles) {
            if (vin == null || vin.equals(vehicle.get("vin").getAsString())) {
                list.add(vehicle);
            }
        }
        return list;
    }

    private static JsonObject result(int code, String message, JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("subCode", 0);
        result.addProperty("message", message);
        result.add("data", data);
        return result;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private void reply(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
