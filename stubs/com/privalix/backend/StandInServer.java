/*
 * Keeps all of its data in memory for one run. main reads state.json once and never writes it
 * back, and the one-time codes, temporary tokens, long-poll notes, SRP sessions and uploaded files
 * exist only in fields of this object. Stopping the server therefore loses every member, vehicle,
 * reservation and log entry added during the run, where the real back end keeps such records
 * across restarts.
 */
package com.privalix.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.crypto.agreement.srp.SRP6Server;
import org.bouncycastle.crypto.agreement.srp.SRP6StandardGroups;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.util.encoders.Hex;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * Stand-in for the app's REST server (ServerConfig's base URL, the endpoints of g.ApiService and
 * ECommerceApiService.getUserDi), not the real service: a small HTTP server on this machine for runs and tests.
 * It keeps users (with the password hash the app sends), their vehicles, each car's state (lock, engine, HVAC,
 * charging, schedules, position, the SRP verifier set at PIN setup), coupons, service centres, reservations,
 * charging stations, notices and banners, and answers JSON in the shapes of the app's data classes from that
 * state. Remote commands are checked against the SRP-6a verifier (the group and proof format of
 * ShadowSrpModuleAPI) and answer through the long poll: PENDING, then COMPLETED. There is no SMS: the last code
 * issued (sendSms, sendOtp) stands in State.lastCode. Unknown paths answer 404.
 * Start: java -cp CLASSPATH com.privalix.backend.StandInServer [port, default 8080] [state.json]
 * with state.json as {"users":[{"email":..,"passwordHash":..,"userid":..,"name":..,"profile":{..},"vehicles":[{..}]}],
 * "cars":{"VIN":{"gpsLatitude":..,"gpsLongitude":..}},"catalog":[..],"coupons":[..],"centers":[..],"stations":[..],...}
 * (lists hold the app's data-class objects, plus "vin", "brnd", "loc", "category", "chargerType" where they filter),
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
        /** the login code a right password gives (1 signed in; 3, 4, 5, -4, -7 the other branches) */
        public int loginCode = 1;
        /** a temporary password's hash: signing in with it gives login code 2 and a temporary token */
        public String tempPasswordHash = "";
        /** the identity-check key (DI) the sign-up's web check hands over as authKey */
        public String di = "";
        public String autoLogin = "N";
        /** the getCurrentUser fields (UserInfoData.Data) beyond id, name and e-mail */
        public JsonObject profile = new JsonObject();
        /** PushInfoData.Data fields */
        public JsonObject settings = new JsonObject();
        /** VehiclesData.Data objects */
        public List<JsonObject> vehicles = new ArrayList<>();
        /** VehicleSharerData.Data objects */
        public List<JsonObject> sharers = new ArrayList<>();
        /** ReservationManageData.Data objects */
        public List<JsonObject> reservations = new ArrayList<>();
    }

    public static final class State {
        public List<User> users = new ArrayList<>();
        /** auth token -> userid (a saved token here signs in through updateAuthToken) */
        public Map<String, String> tokens = new HashMap<>();
        /** vin -> the car's state: locked, engine, hvac, charging, chargeSchedule, hvacSchedule, gps, srp */
        public Map<String, JsonObject> cars = new HashMap<>();
        /** VehiclesData.Data objects that addVehicle finds by VIN */
        public List<JsonObject> catalog = new ArrayList<>();
        /** CouponData.Data objects with "vin" */
        public List<JsonObject> coupons = new ArrayList<>();
        /** AsCenterData.Data objects (asrRefCode, asrArea1/2, assLat/assLon, optional capaCnt and hours) */
        public List<JsonObject> centers = new ArrayList<>();
        public List<JsonObject> parts = new ArrayList<>();
        /** RpStationData.Data objects with optional "chargerType" */
        public List<JsonObject> stations = new ArrayList<>();
        public List<JsonObject> notices = new ArrayList<>();
        public List<JsonObject> banners = new ArrayList<>();
        public List<JsonObject> insurers = new ArrayList<>();
        /** VehicleManual.Data objects; their PDFs are served under /files/fileName */
        public List<JsonObject> manuals = new ArrayList<>();
        /** MaintenanceData.Data with "vin" and "detail" (MaintenanceDetailData.Data) */
        public List<JsonObject> repairs = new ArrayList<>();
        /** EstimateListData.Data with "vin" and "detail" (EstimateData.Data) */
        public List<JsonObject> estimates = new ArrayList<>();
        /** MaintenanceStatusData.Data */
        public List<JsonObject> repairStatus = new ArrayList<>();
        /** what eventLog, appLog, icpView/icpClick and the other records received */
        public List<JsonObject> log = new CopyOnWriteArrayList<>();
        /** the last code sent by SMS or to the car (no real SMS here) */
        public String lastCode = "";
    }

    /** The answer of a failed call: the HTTP status and the message, which Retrofit turns into an error. */
    static final class Fail extends Exception {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    interface Endpoint {
        JsonObject answer(Call c) throws Exception;
    }

    /** One request: its parameters (form, query; repeated keys joined by commas), JSON body and caller. */
    final class Call {
        final Map<String, String> p;
        JsonElement json;
        String host;
        User user;

        Call(Map<String, String> p) {
            this.p = p;
        }

        String get(String key) {
            return p.getOrDefault(key, "");
        }

        JsonObject vehicle() throws Fail {
            for (JsonObject v : user.vehicles) {
                if (get("vin").equals(str(v, "vin"))) {
                    return v;
                }
            }
            throw new Fail(404, "no such vehicle");
        }

        JsonObject car() throws Fail {
            vehicle();
            return state.cars.computeIfAbsent(get("vin"), k -> new JsonObject());
        }
    }

    /** A long-poll notification: its answers in turn, the last one repeated; done runs when the last is reached. */
    private static final class Note {
        final JsonArray[] steps;
        Runnable done;
        int polls;

        Note(Runnable done, JsonArray... steps) {
            this.done = done;
            this.steps = steps;
        }
    }

    private static final Set<String> OPEN = Set.of("auth/login", "auth/checkEmail", "auth/joinWeb", "auth/checkDi",
            "auth/changePassword", "auth/rmkrAgree", "auth/updateAuthToken", "etc/getBanner", "etc/getNoticeList");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final State state;
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Map<String, String> tempTokens = new HashMap<>();
    private final Map<String, Note> notes = new HashMap<>();
    private final Map<String, BigInteger[]> srpSessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> tmapTokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public StandInServer(State state) {
        this.state = state;
        // auth and membership
        on("auth/login", c -> login(c.get("email"), c.get("password"), c.get("autoLoginChecked")));
        on("auth/getCurrentUser", c -> ok(userInfo(c.user)));
        on("auth/updateAuthToken", this::updateAuthToken);
        on("auth/checkAccount", c -> {
            boolean right = c.user.passwordHash.equalsIgnoreCase(c.get("password"));
            return ok(obj("loginCode", right ? "1" : "0", "token", right ? tempToken(c.user) : ""));
        });
        on("auth/changePassword", c -> {
            byTemp(c).passwordHash = c.get("changePwd");
            byTemp(c).loginCode = 1;
            byTemp(c).tempPasswordHash = "";
            return ok(null);
        });
        on("auth/pwExtUpdate", c -> {
            c.user.loginCode = c.user.loginCode == 3 ? 1 : c.user.loginCode;
            return ok(null);
        });
        on("auth/secession", c -> {
            User user = byTemp(c);
            record("secession", user, c.get("reason"));
            state.users.remove(user);
            state.tokens.values().removeIf(user.userid::equals);
            return ok(null);
        });
        on("auth/checkEmail", c -> ok(find(state.users, u -> matches(u.email, c.get("email"))) == null ? 0 : 1, null));
        on("auth/checkDi", c -> {
            User user = find(state.users, u -> !u.di.isEmpty() && u.di.equals(c.get("authKey")));
            return ok(user == null ? 0 : 1, obj("rmkrAgree", user == null ? "" : user.rmkrAgree));
        });
        on("auth/joinWeb", this::join);
        on("auth/modifyUser", c -> {
            User user = byTemp(c);
            profile(user, c);
            user.email = c.get("email").isEmpty() ? user.email : c.get("email");
            return ok(null);
        });
        on("auth/sendSms", c -> {
            codes.put("sms/" + c.user.userid, issueCode());
            return ok(null);
        });
        on("auth/checkSms", c -> check(codes.get("sms/" + c.user.userid), c.get("otp")));
        on("auth/rmkrAgree", c -> {
            User user = c.user != null ? c.user : find(state.users, u -> !u.di.isEmpty() && u.di.equals(c.get("authKey")));
            if (user == null) {
                throw new Fail(404, "no such member");
            }
            user.rmkrAgree = "Y";
            return ok(null);
        });
        on("auth/resetGigyaAccount", c -> {
            c.user.gigyaId = c.get("email");
            c.user.gigyaVerified = "N";
            return ok(null);
        });
        on("associate/getUserDi", c -> ok(obj("vpid", find(state.users, u -> u.userid.equals(c.get("userid"))).di)));
        on("setting/updateSetting", c -> {
            for (String key : List.of("notiSetYn", "dtlNotiSet1Yn", "dtlNotiSet2Yn", "dtlNotiSet3Yn", "dtlNotiSet4Yn",
                    "dtlNotiSet5Yn", "locInfoUseYn")) {
                c.user.settings.addProperty(key, c.p.getOrDefault(key, str(settings(c.user), key)));
            }
            return ok(null);
        });
        on("setting/getSetting", c -> {
            record("getSetting", c.user, c.get("cuid"));
            return ok(settings(c.user));
        });
        // garage
        on("garage/vehicles", c -> ok(vehicles(c.user, null)));
        on("garage/vehicle", c -> {
            JsonArray found = vehicles(c.user, c.get("vin"));
            if (found.size() == 0) {
                throw new Fail(404, "no such vehicle");
            }
            return ok(found);
        });
        on("garage/addVehicle", c -> {
            if (!vehicles(c.user, c.get("vin")).isEmpty()) {
                throw new Fail(409, "vehicle already registered");
            }
            JsonObject known = find(state.catalog, v -> c.get("vin").equalsIgnoreCase(str(v, "vin")));
            if (known == null) {
                throw new Fail(404, "unknown VIN");
            }
            c.user.vehicles.add(known.deepCopy());
            return ok(vehicles(c.user, c.get("vin")));
        });
        on("garage/deleteVehicle", c -> ok(remove(c.user.vehicles, c.vehicle())));
        on("garage/cancelVehicleApprov", c -> ok(remove(c.user.vehicles, c.vehicle())));
        on("garage/changeVehicleRegno", c -> set(c.vehicle(), "vehicRegno", c.get("regno")));
        on("garage/updateCarAlias", c -> set(c.vehicle(), "alias", c.get("alias")));
        on("garage/updateCarMile", c -> set(c.vehicle(), "mile", c.get("mile")));
        on("garage/carProfileImageDelete", c -> set(c.vehicle(), "profileImgUrl", ""));
        on("garage/carProfileImageUpload", c -> {
            String name = "profile-" + c.get("vin") + ".jpg";
            files.put(name, c.get("img").getBytes(StandardCharsets.ISO_8859_1));
            return set(c.vehicle(), "profileImgUrl", c.host + "/files/" + name);
        });
        on("garage/getCarManual", c -> {
            JsonArray list = filter(state.manuals, "model", c.get("model"), "modelCode", c.get("modelCode"));
            list.forEach(m -> m.getAsJsonObject().addProperty("url", c.host + "/files/" + str(m.getAsJsonObject(), "fileName")));
            return ok(list);
        });
        on("garage/batteryStatus", c -> ok(c.vehicle().get("batteryStatus")));
        on("garage/sendOtp", c -> {
            c.vehicle();
            codes.put("otp/" + c.get("vin"), issueCode());
            throw new Fail(204, "code sent"); // as the car server: 204 with a body, which the app counts as sent
        });
        on("garage/validOtp", c -> {
            check(codes.get("otp/" + c.get("vin")), c.get("otpCode"));
            c.vehicle().addProperty("isOtpVerified", "Y");
            return set(c.vehicle(), "isConnectedCar", "Y");
        });
        on("garage/umsParameter", c -> {
            JsonObject v = c.vehicle();
            return ok(obj("custNm", c.user.name, "postAddr", str(c.user.profile, "uAdd1"), "postAddrDetail",
                    str(c.user.profile, "uAdd2"), "phoneNm", c.user.mobile, "email", c.user.email, "vin", c.get("vin"),
                    "contractNo", str(v, "contractNo"), "di", c.user.di, "carNo", str(v, "vehicRegno"),
                    "freeCommitStDt", str(v, "freeCommitStDt"), "createId", c.user.userid));
        });
        on("garage/pinSet", c -> {
            if (!c.car().has("srp")) {
                throw new Fail(409, "no PIN enrolled");
            }
            return set(c.vehicle(), "pinSet", "Y");
        });
        // the car: SRP, remote commands and their long poll, state and schedules
        on("proxy/srpInitiates", c -> {
            c.car().add("srp", obj("i", c.get("i"), "s", c.get("s"), "v", c.get("v")));
            return ok(obj("notificationId", note(null, new JsonArray(),
                    list(obj("actionType", "PIN_CODE_STATUS", "srpResponse", obj("status", "OK"))))));
        });
        on("proxy/srpSets", this::srpSets);
        on("proxy/longPoll", c -> {
            Note note = notes.get(c.get("notificationId"));
            if (note == null) {
                throw new Fail(404, "no such notification");
            }
            JsonArray answer = note.steps[Math.min(note.polls++, note.steps.length - 1)];
            if (note.polls >= note.steps.length && note.done != null) {
                note.done.run();
                note.done = null;
            }
            return ok(answer);
        });
        on("proxy/lockUnlock", c -> command(c, "/RLU/" + cap(c.get("action")),
                car -> car.addProperty("locked", "lock".equals(c.get("action")))));
        on("proxy/hornLights", c -> command(c, "/RHL/Start/" + Map.of("horn", "HornOnly", "lights", "LightOnly",
                "horn_lights", "HornLight").getOrDefault(c.get("target"), "?"), car -> car.addProperty("hornLights", c.get("target"))));
        on("proxy/engineStart", c -> command(c, "/RES/" + cap(c.get("action")),
                car -> car.addProperty("engine", "start".equals(c.get("action")))));
        on("proxy/resState", c -> ok(obj("id", c.get("vin"), "details", "",
                "code", bool(c.car(), "engine") ? "42" : "10")));
        on("proxy/lockStatus", c -> ok(obj("status", c.car().has("locked") && !bool(c.car(), "locked") ? "unlocked" : "locked")));
        on("proxy/cockpit", c -> ok(obj("id", c.get("vin"), "fuelQuantity", str(c.car(), "fuelQuantity"),
                "fuelAutonomy", str(c.car(), "fuelAutonomy"), "totalMileage", str(c.vehicle(), "mile"))));
        on("proxy/findMyCar", c -> {
            JsonObject car = c.car();
            String id = "Y".equals(c.get("refreshLocation")) ? note(() -> car.addProperty("lastUpdateTime",
                    LocalDateTime.now().withNano(0).toString()), list(cmd("PENDING")), list(cmd("COMPLETED"))) : "";
            return ok(obj("id", id, "gpsLatitude", str(car, "gpsLatitude"), "gpsLongitude", str(car, "gpsLongitude"),
                    "lastUpdateTime", str(car, "lastUpdateTime")));
        });
        on("proxy/unpairingApp", c -> {
            c.car().remove("srp");
            c.vehicle().addProperty("pinSet", "N");
            return set(c.vehicle(), "isOtpVerified", "N");
        });
        on("proxy/hvacAction", c -> {
            c.car().addProperty("hvac", c.get("action"));
            c.car().addProperty("hvacTemp", c.get("temp"));
            return ok(null);
        });
        on("proxy/chargeStart", c -> {
            c.car().addProperty("charging", true);
            if (c.vehicle().get("batteryStatus") instanceof JsonObject battery) {
                battery.addProperty("chargingStatus", 1);
            }
            return ok(null);
        });
        on("proxy/chargeSchedule", c -> ok(c.car().has("chargeSchedule") ? c.car().get("chargeSchedule") : new JsonArray()));
        on("proxy/hvacSchedule", c -> ok(c.car().has("hvacSchedule") ? c.car().get("hvacSchedule") : new JsonArray()));
        on("proxy/updateChargeSchedule", c -> set(c.car(), "chargeSchedule", c.json));
        on("proxy/updateHvacSchedule", c -> set(c.car(), "hvacSchedule", c.json));
        // records
        for (String path : List.of("eventLog/addMrUserAction", "appLog", "icpView", "icpClick", "carReserv/agreement")) {
            on(path, c -> {
                record(path, c.user, gson.toJson(c.p));
                return ok(null);
            });
        }
        // notices, banners, insurers
        on("etc/getNoticeList", c -> ok(obj("items", filter(state.notices, "brnd", c.get("brnd"), "category", c.get("category")))));
        on("etc/getBanner", c -> ok(filter(state.banners, "loc", c.get("loc"), "brnd", c.get("brnd"))));
        on("carReserv/selectAppJoinInsuList", c -> ok(filter(state.insurers)));
        // coupons
        on("coupon/benefitCouponList", c -> coupons(c, false));
        on("coupon/benefitCouponHistoryList", c -> coupons(c, true));
        on("coupon/couponBenefitCntSummary", c -> {
            JsonArray usable = coupons(c, false).getAsJsonArray("data");
            String soon = LocalDate.now().plusDays(30).format(DAY);
            int expiring = 0;
            for (JsonElement e : usable) {
                expiring += digits(str(e.getAsJsonObject(), "endDate")).compareTo(soon) <= 0 ? 1 : 0;
            }
            return ok(obj("couponUsableCnt", usable.size(), "couponToExpireCnt", expiring));
        });
        on("coupon/transfer", c -> {
            JsonObject coupon = find(state.coupons, k -> c.get("issNumber").equals(str(k, "couponIssNumber"))
                    && c.get("orgVin").equals(str(k, "vin")) && !k.has("useDate"));
            if (coupon == null || vehicles(c.user, c.get("orgVin")).isEmpty() || vehicles(c.user, c.get("newVin")).isEmpty()) {
                throw new Fail(404, "no such coupon or vehicle");
            }
            return set(coupon, "vin", c.get("newVin"));
        });
        // sharers
        on("carReserv/shareDriverList", c -> ok(filter(c.user.sharers)));
        on("carReserv/shareDriverInsert", c -> {
            User sharer = find(state.users, u -> matches(u.email, c.get("shareDriverId")));
            if (sharer == null || c.user.sharers.size() >= 3) {
                throw new Fail(sharer == null ? 404 : 409, sharer == null ? "no such member" : "three sharers already");
            }
            c.user.sharers.add(obj("ptnUserResnoDi", sharer.di.isEmpty() ? sharer.userid : sharer.di, "uName",
                    c.get("shareDriverName"), "regDate", LocalDate.now().format(DAY), "hPhon", c.get("hPhon")));
            return ok(null);
        });
        on("carReserv/shareDriverDelete", c -> ok(remove(c.user.sharers, find(c.user.sharers,
                s -> c.get("ptnUserResnoDi").equals(str(s, "ptnUserResnoDi"))))));
        // maintenance: centres, calendar, reservations, history
        on("carReserv/getServiceCenterRegion", c -> ok(regions(c.get("asrArea1"))));
        on("carReserv/getServiceCenterList", c -> ok(filter(state.centers, "asrArea1", c.get("asrArea1"), "asrArea2", c.get("asrArea2"))));
        on("carReserv/getServiceShopRecently", c -> {
            JsonArray recent = new JsonArray();
            for (int i = c.user.reservations.size() - 1; i >= 0; i--) {
                JsonObject r = c.user.reservations.get(i);
                if (c.get("vin").isEmpty() || c.get("vin").equals(str(r, "IVin"))) {
                    if (!recent.contains(r.get("centerInfo"))) {
                        recent.add(r.get("centerInfo"));
                    }
                }
            }
            return ok(recent);
        });
        on("carReserv/getServiceNearList", c -> ok(nearest(state.centers, "assLat", "assLon", c.get("lat"), c.get("lon"),
                Double.MAX_VALUE, 0, c.get("srvGubun").isEmpty() ? "" : "srvGubun", c.get("srvGubun"))));
        on("carReserv/getPartsList", c -> ok(filter(state.parts)));
        on("carReserv/reservDateList", c -> {
            JsonObject centre = center(c.get("asrRefCd"));
            JsonArray days = new JsonArray();
            for (LocalDate d = LocalDate.now().plusDays(1); d.isBefore(LocalDate.now().plusMonths(3)); d = d.plusDays(1)) {
                int capacity = hours(centre).size() * capacity(centre), taken = booked(c.get("asrRefCd"), d.format(DAY), null);
                if (d.getDayOfWeek().getValue() < 7 && taken < capacity) {
                    days.add(obj("date", d.format(DAY), "workKind", "1", "capaCnt", capacity, "applyCnt", taken));
                }
            }
            return ok(days.isEmpty() ? -1 : 0, days);
        });
        on("carReserv/reservTimeList", c -> {
            JsonObject centre = center(c.get("asrRefCd"));
            JsonArray slots = new JsonArray();
            for (String hour : hours(centre)) {
                int taken = booked(c.get("asrRefCd"), c.get("rsrvDate"), hour);
                if (taken < capacity(centre)) {
                    slots.add(obj("capaCnt", capacity(centre), "applyCnt", taken, "hour", hour, "laborTeamCd", str(centre, "asrRefCode")));
                }
            }
            return ok(slots);
        });
        on("carReserv/maintReserv", this::reserve);
        on("carReserv/reserveList", c -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject r : c.user.reservations) {
                if (c.get("vin").equals(str(r, "IVin")) && (c.get("status").matches("0?") || c.get("status").equals(str(r, "rsvStsCode")))) {
                    mine.add(0, r);
                }
            }
            int page = Math.max(1, Integer.parseInt(c.p.getOrDefault("page", "1"))), from = (page - 1) * 10;
            JsonArray list = new JsonArray();
            for (int i = from; i < Math.min(mine.size(), from + 10); i++) {
                list.add(obj("totcnt", mine.size(), "page", String.valueOf(page), "totPage", String.valueOf((mine.size() + 9) / 10),
                        "rnum", String.valueOf(i + 1)));
                mine.get(i).entrySet().forEach(e -> list.get(list.size() - 1).getAsJsonObject().add(e.getKey(), e.getValue()));
            }
            return ok(list);
        });
        on("carReserv/reserveDetail", c -> ok(list(reservation(c))));
        on("carReserv/cancelReserve", c -> {
            JsonObject r = reservation(c);
            if (!"4".equals(str(r, "rsvStsCode")) && !"1".equals(str(r, "rsvStsCode"))) {
                throw new Fail(409, "reservation can't be cancelled");
            }
            r.addProperty("cancelyn", "Y");
            r.addProperty("rsvSts", "취소");
            return set(r, "rsvStsCode", "3");
        });
        on("carReserv/repairList", c -> ok(filter(state.repairs, r -> c.get("vin").equals(str(r, "vin"))
                && (c.get("page").length() < 4 || digits(str(r, "DService")).startsWith(c.get("page"))))));
        on("carReserv/repairDetail", c -> ok(list(detail(state.repairs, "ISeq", c.get("iSeq")))));
        on("carReserv/estiList", c -> ok(filter(state.estimates, "vin", c.get("vin"))));
        on("carReserv/estiDetail", c -> ok(detail(state.estimates, "estiNo", c.get("estiNo"))));
        on("carReserv/repairStt", c -> ok(filter(state.repairStatus, s -> c.get("vin").equals(str(s, "vin"))
                && digits(str(s, "repairStartDt")).compareTo(digits(c.get("startDt"))) >= 0
                && (c.get("endDt").isEmpty() || digits(str(s, "repairStartDt")).compareTo(digits(c.get("endDt"))) <= 0))));
        // route planner
        on("rp/chargeStationList", c -> ok(nearest(state.stations, "latitude", "longitude", c.get("lat"), c.get("lon"),
                Double.parseDouble(c.p.getOrDefault("range", "0")), 0, "chargerType", c.get("chargerType"))));
        on("rp/appStation", c -> {
            String[] at = c.get("position[]").split(",");
            return ok(nearest(state.stations, "latitude", "longitude", at[1], at[0], Double.MAX_VALUE, 10, "chargerType",
                    c.get("batteryType")));
        });
        on("rp/appPosition", c -> {
            double[] p = numbers(c.get("position[]"));
            double length = km(p[1], p[0], p[3], p[2]), reach = Double.parseDouble(c.get("currentAbleDistance"));
            double f = reach >= length ? 1 : reach / length;
            return ok(obj("endX", String.valueOf(p[0] + (p[2] - p[0]) * f), "endY", String.valueOf(p[1] + (p[3] - p[1]) * f),
                    "flag", f < 1));
        });
        on("rp/appDistance", c -> {
            double[] p = numbers(c.get("position[]"));
            double[] via = numbers(c.get("viaPoints[]"));
            double[] path = new double[p.length + via.length];
            System.arraycopy(p, 0, path, 0, 2);
            System.arraycopy(via, 0, path, 2, via.length);
            System.arraycopy(p, 2, path, 2 + via.length, p.length - 2);
            double metres = 0;
            for (int i = 2; i + 1 < path.length; i += 2) {
                metres += 1000 * km(path[i - 1], path[i - 2], path[i + 1], path[i]);
            }
            // a straight line at 60 km/h; the toll of an expressway all the way (900 won plus 44.3 won a km, to 100 won);
            // the taxi fare of a base 4,800 won plus 100 won each 131 m
            return ok(obj("totalDistance", String.valueOf(Math.round(metres)), "totalTime", String.valueOf(Math.round(metres * 0.06)),
                    "totalFare", String.valueOf(Math.round((900 + metres * 0.0443) / 100) * 100),
                    "taxiFare", String.valueOf(4800 + Math.round(metres / 131) * 100)));
        });
        on("tmap_auth_cb", this::tmapToken);
        on("sendDestinationsMyCar", c -> {
            boolean known = tmapTokens.containsValue(c.get("access_token"));
            record("sendDestinationsMyCar", c.user, gson.toJson(c.p));
            JsonObject destination = obj("custName", c.get("custName"), "pkey", c.get("pkey"), "poiId", c.get("poiId"),
                    "navSeq", c.get("navSeq"), "rpFlag", Integer.parseInt(c.p.getOrDefault("rpFlag", "0")), "noorX", c.get("noorX"),
                    "noorY", c.get("noorY"), "lastUpdateTime", LocalDateTime.now().withNano(0).toString());
            return obj("header", obj("errorCode", known ? "0" : "401", "errorMessage", known ? "" : "invalid access token",
                    "errorDetailCode", "", "errorDetailMessage", "", "sessionId", ""), "uccResponseMeta",
                    obj("status", known ? "200" : "401", "details", ""), "destinations", known ? list(destination) : new JsonArray());
        });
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
        server.createContext("/files/", this::file);
        server.createContext("/neolane/", this::campaign);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void on(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/api/(\\d+/)?", "");
        Call c = new Call(parse(exchange.getRequestURI().getRawQuery()));
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
            if (type.contains("json")) {
                c.json = JsonParser.parseString(new String(body.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else if (type.contains("multipart")) {
                for (String part : body.split("--" + type.replaceFirst(".*boundary=", ""))) {
                    int head = part.indexOf("\r\n\r\n");
                    if (head > 0) {
                        String name = part.substring(0, head).replaceFirst("(?s).*?name=\"([^\"]*)\".*", "$1");
                        c.p.put(name, part.substring(head + 4, part.length() - 2));
                    }
                }
            } else {
                parse(new String(body.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)).forEach(c.p::putIfAbsent);
            }
        }
        c.host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : c.get("authToken");
        c.user = find(state.users, u -> u.userid.equals(state.tokens.get(token)));
        Endpoint endpoint = routes.get(path);
        try {
            if (endpoint == null) {
                throw new Fail(404, "not in the stand-in: " + path);
            } else if (c.user == null && !OPEN.contains(path)) {
                throw new Fail(401, "invalid or missing token");
            }
            reply(exchange, 200, endpoint.answer(c));
        } catch (Fail e) {
            reply(exchange, e.status, result(e.status, 0, e.getMessage(), null));
        } catch (Exception e) {
            reply(exchange, 400, result(400, 0, String.valueOf(e), null));
        }
    }

    /** The campaign host of the Neolane stand-in (privalix.neolaneHost): logs each registerDevice and notify form. */
    private void campaign(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            String form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            record(exchange.getRequestURI().getPath().substring("/neolane/".length()), null, gson.toJson(parse(form)));
        }
        reply(exchange, 200, result(200, 0, "", null));
    }

    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        JsonObject manual = find(state.manuals, m -> name.equals(str(m, "fileName")));
        byte[] bytes = files.containsKey(name) ? files.get(name) : manual != null ? pdf(str(manual, "model") + " "
                + str(manual, "depth1") + " " + str(manual, "depth2")) : null;
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes == null ? new byte[0] : bytes);
        }
    }

    /** loginCode 1 = signed in, 0 = unknown id, -2 = wrong password (the codes LoginBranchHelper reads),
     * 2 = temporary password (with a temporary token as testToken), else the user's own code; a right password
     * gets a token and the user's data whatever its code (-7 and -4 read them) */
    private JsonObject login(String email, String passwordHash, String autoLogin) {
        User user = find(state.users, u -> matches(u.email, email));
        JsonObject data = new JsonObject();
        boolean temp = user != null && !user.tempPasswordHash.isEmpty() && user.tempPasswordHash.equalsIgnoreCase(passwordHash);
        boolean right = temp || user != null && user.passwordHash.equalsIgnoreCase(String.valueOf(passwordHash));
        int loginCode = user == null ? 0 : temp ? 2 : right ? user.loginCode : -2;
        String token = "";
        if (right) {
            token = random(24);
            if (!token.isEmpty()) {
                state.tokens.put(token, user.userid);
            }
            user.autoLogin = autoLogin.isEmpty() ? user.autoLogin : autoLogin;
            data = loginData(user, token);
            data.addProperty("testToken", temp ? tempToken(user) : "");
        }
        data.addProperty("authToken", token);
        data.addProperty("loginCode", loginCode);
        return result(200, 0, right ? "success" : "login refused", data);
    }

    private JsonObject loginData(User user, String token) {
        return obj("personId", user.personId, "rmkrAgree", user.rmkrAgree, "gigyaRegistered", user.gigyaId.isEmpty() ? "N" : "Y",
                "email", user.email, "username", user.name, "userid", user.userid, "uTel", "", "uHtel", user.mobile,
                "gigyaId", user.gigyaId, "gigyaVerified", user.gigyaVerified, "hasRsmCar", "N",
                "hasRnwCar", user.vehicles.isEmpty() ? "N" : "Y", "authToken", token, "loginCode", user.loginCode);
    }

    /** Auto-login with a saved token (only while the user keeps auto-login on), or the auto-login switch itself. */
    private JsonObject updateAuthToken(Call c) throws Fail {
        if (c.user == null || (c.get("autoLoginChecked").isEmpty() && !"Y".equals(c.user.autoLogin))) {
            throw new Fail(401, "auto-login refused");
        }
        c.user.autoLogin = c.get("autoLoginChecked").isEmpty() ? c.user.autoLogin : c.get("autoLoginChecked");
        String token = c.get("authToken").isEmpty() ? state.tokens.entrySet().stream()
                .filter(e -> e.getValue().equals(c.user.userid)).findFirst().get().getKey() : c.get("authToken");
        return ok(loginData(c.user, token));
    }

    private JsonObject join(Call c) throws Fail {
        if (find(state.users, u -> matches(u.email, c.get("email")) || (!u.di.isEmpty() && u.di.equals(c.get("authKey")))) != null) {
            throw new Fail(409, "already a member");
        }
        User user = new User();
        user.email = c.get("email");
        user.passwordHash = c.get("password");
        user.userid = "u" + (state.users.size() + 1) + random(3);
        user.personId = random(8);
        user.di = c.get("authKey");
        user.mobile = c.get("mobile");
        profile(user, c);
        state.users.add(user);
        return ok(null);
    }

    private void profile(User user, Call c) {
        String[] keys = {"addr1", "uAdd1", "addr2", "uAdd2", "postCode", "uZip1", "tel1", "uHtel1", "tel2", "uHtel2", "tel3",
                "uHtel3", "cTel1", "uCTel1", "cTel2", "uCTel2", "cTel3", "uCTel3", "agreeSms", "cSmsYn", "agreeEmail", "cEmailYn",
                "agreeTel", "uTelYn", "agreePost", "uAddrYn", "addrType", "cDmLocation", "birth", "uBirth", "birthType", "uBirthType"};
        for (int i = 0; i < keys.length; i += 2) {
            if (c.p.containsKey(keys[i])) {
                user.profile.addProperty(keys[i + 1], c.get(keys[i]));
            }
        }
        user.name = c.get("lastName").isEmpty() ? user.name : c.get("lastName");
    }

    private JsonObject userInfo(User user) {
        JsonObject info = user.profile.deepCopy();
        info.addProperty("userid", user.userid);
        info.addProperty("uName", user.name);
        info.addProperty("uEmail", user.email);
        return info;
    }

    private JsonObject settings(User user) {
        JsonObject settings = obj("notiSetYn", "Y", "dtlNotiSet1Yn", "Y", "dtlNotiSet2Yn", "Y", "dtlNotiSet3Yn", "Y",
                "dtlNotiSet4Yn", "Y", "dtlNotiSet5Yn", "Y", "badgeCnt", 0, "locInfoUseYn", "N");
        user.settings.entrySet().forEach(e -> settings.add(e.getKey(), e.getValue()));
        return settings;
    }

    private String tempToken(User user) {
        String token = random(16);
        tempTokens.put(token, user.userid);
        return token;
    }

    private User byTemp(Call c) throws Fail {
        User user = find(state.users, u -> u.userid.equals(tempTokens.get(c.get("token"))));
        if (user == null) {
            throw new Fail(401, "invalid temporary token");
        }
        return user;
    }

    private String issueCode() {
        state.lastCode = String.format("%06d", random.nextInt(1_000_000));
        return state.lastCode;
    }

    private JsonObject check(String issued, String given) throws Fail {
        if (issued == null || !issued.equals(given)) {
            throw new Fail(400, "wrong code");
        }
        return ok(null);
    }

    private JsonObject srpSets(Call c) throws Exception {
        JsonObject srp = c.car().getAsJsonObject("srp");
        if (srp == null) {
            return ok(obj("notificationId", note(null, list(obj("actionType", "SRP_SETS", "srpResponse", obj("status", "NO_PIN"))))));
        }
        SRP6Server srpServer = new SRP6Server();
        srpServer.init(SRP6StandardGroups.rfc5054_2048, new BigInteger(str(srp, "v"), 16), new SHA256Digest(), random);
        BigInteger b = srpServer.generateServerCredentials(), a = new BigInteger(c.get("a"), 16);
        srpSessions.put(c.get("vin"), new BigInteger[] {a, b, srpServer.calculateSecret(a)});
        return ok(obj("notificationId", note(null, new JsonArray(), list(obj("actionType", "SRP_SETS", "srpResponse",
                obj("status", "OK", "loginSalt", str(srp, "s"), "loginB", hex(b)))))));
    }

    /** A remote command: the proof over "VIN/host" must match the SRP session of srpSets; done when polled. */
    private JsonObject command(Call c, String host, java.util.function.Consumer<JsonObject> effect) throws Fail {
        JsonObject car = c.car();
        BigInteger[] s = srpSessions.remove(c.get("vin"));
        if (s == null || !proof(s[0], s[1], s[2], c.get("vin") + host).equalsIgnoreCase(c.get("srp"))) {
            throw new Fail(403, "SRP proof refused");
        }
        record("command", c.user, c.get("vin") + host);
        return ok(obj("id", note(() -> effect.accept(car), list(cmd("PENDING")), list(cmd("COMPLETED"))),
                "action", c.get("action"), "srp", c.get("srp"), "target", c.get("target")));
    }

    /** H(A | B | S | host) over SHA-256 with 256-byte values: ShadowSrpModuleAPI.SRPgenProofJNI's format. */
    private static String proof(BigInteger a, BigInteger b, BigInteger s, String host) {
        SHA256Digest digest = new SHA256Digest();
        byte[] out = new byte[digest.getDigestSize()];
        for (byte[] part : new byte[][] {Hex.decode(hex(a)), Hex.decode(hex(b)), Hex.decode(hex(s)), host.getBytes()}) {
            digest.update(part, 0, part.length);
        }
        digest.doFinal(out, 0);
        return Hex.toHexString(out);
    }

    private static String hex(BigInteger n) {
        String h = n.toString(16);
        return "0".repeat(512 - h.length()) + h;
    }

    private String note(Runnable done, JsonArray... steps) {
        String id = random(12);
        notes.put(id, new Note(done, steps));
        return id;
    }

    private static JsonObject cmd(String status) {
        return obj("actionType", "COMMAND", "commandResponse", obj("status", status));
    }

    private JsonObject coupons(Call c, boolean used) {
        return ok(filter(state.coupons, k -> c.get("vin").equals(str(k, "vin")) && k.has("useDate") == used));
    }

    private JsonArray regions(String area1) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject centre : state.centers) {
            if (area1.isEmpty() || area1.equals(str(centre, "asrArea1"))) {
                counts.merge(str(centre, area1.isEmpty() ? "asrArea1" : "asrArea2"), 1, Integer::sum);
            }
        }
        JsonArray list = new JsonArray();
        counts.forEach((area, n) -> list.add(obj("ord", String.valueOf(list.size() + 1), "count", String.valueOf(n),
                area1.isEmpty() ? "asrArea1" : "asrArea2", area)));
        return list;
    }

    private JsonObject center(String refCode) throws Fail {
        JsonObject centre = find(state.centers, k -> refCode.equals(str(k, "asrRefCode")));
        if (centre == null) {
            throw new Fail(404, "no such centre");
        }
        return centre;
    }

    private static List<String> hours(JsonObject centre) {
        return centre.has("hours") ? List.of(new Gson().fromJson(centre.get("hours"), String[].class))
                : List.of("0900", "1000", "1100", "1300", "1400", "1500", "1600");
    }

    private static int capacity(JsonObject centre) {
        return centre.has("capaCnt") ? centre.get("capaCnt").getAsInt() : 2;
    }

    private int booked(String refCode, String day, String hour) {
        int n = 0;
        for (User u : state.users) {
            for (JsonObject r : u.reservations) {
                n += refCode.equals(str(r.getAsJsonObject("centerInfo"), "asrRefCode")) && day.equals(str(r, "rsrvdate"))
                        && (hour == null || hour.equals(str(r, "rsrvhour"))) && !"3".equals(str(r, "rsvStsCode")) ? 1 : 0;
            }
        }
        return n;
    }

    private JsonObject reserve(Call c) throws Fail {
        JsonObject centre = center(c.get("asrCode"));
        c.vehicle();
        if (booked(c.get("asrCode"), c.get("reserveDate"), c.get("reserveHour")) >= capacity(centre)) {
            throw new Fail(409, "the time is taken");
        }
        String day = c.get("reserveDate"), hour = c.get("reserveHour");
        JsonObject r = obj("webrsrvno", random(8), "rsrvno", "", "userid", c.user.userid, "IVin", c.get("vin"), "rsrvdate", day,
                "rsrvdateF", day.length() == 8 ? day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6) : day,
                "rsrvDt", day, "rsrvhour", hour, "rsrvhourF", hour.length() == 4 ? hour.substring(0, 2) + ":" + hour.substring(2) : hour,
                "rsrvmannm", c.get("reserverName"), "rsrvmanmobno1", c.get("reserverMobile1"), "rsrvmanmobno2",
                c.get("reserverMobile2"), "rsrvmanmobno3", c.get("reserverMobile3"), "rsrvmantelno1", c.get("reserverTel1"),
                "rsrvmantelno2", c.get("reserverTel2"), "rsrvmantelno3", c.get("reserverTel3"), "rsrvmemo", c.get("memo"),
                "repairtp", c.get("repairType"), "itercode", c.get("consumpCodes"), "rsvSts", "예약", "rsvStsCode", "4",
                "cancelyn", "N", "realentryyn", "N", "asrName", str(centre, "asrName"), "vehiregno", str(c.vehicle(), "vehicRegno"),
                "mainCar", str(c.vehicle(), "carName"), "rdtcar", str(c.vehicle(), "carName"), "laborTeamCd", c.get("laborTeamCd"),
                "regdate", LocalDate.now().toString(), "centerInfo", centre);
        r.add("itercode2", gson.toJsonTree(c.get("consumpCodes").isEmpty() ? List.of() : List.of(c.get("consumpCodes").split("/"))));
        c.user.reservations.add(r);
        return ok(null);
    }

    private JsonObject reservation(Call c) throws Fail {
        JsonObject r = find(c.user.reservations, k -> c.get("webRsrvNo").equals(str(k, "webrsrvno")));
        if (r == null) {
            throw new Fail(404, "no such reservation");
        }
        return r;
    }

    private static JsonElement detail(List<JsonObject> list, String key, String value) throws Fail {
        JsonObject found = find(list, k -> value.equals(str(k, key)));
        if (found == null || !found.has("detail")) {
            throw new Fail(404, "no such record");
        }
        return found.get("detail");
    }

    private JsonObject tmapToken(Call c) throws Fail {
        String refresh = c.get("refresh_token");
        if (!refresh.isEmpty() && !tmapTokens.containsKey(refresh)) {
            throw new Fail(401, "unknown refresh token");
        }
        refresh = refresh.isEmpty() ? random(16) : refresh;
        tmapTokens.put(refresh, random(16));
        return obj("access_token", tmapTokens.get(refresh), "token_type", "Bearer", "expires_in", 3600,
                "refresh_token", refresh, "id_token", c.user.userid);
    }

    private JsonArray vehicles(User user, String vin) {
        return filter(user.vehicles, v -> vin == null || vin.equals(str(v, "vin")));
    }

    /** The objects (copies) nearest to lat/lon within rangeKm, with their distance in km, at most max (0 = all). */
    private static JsonArray nearest(List<JsonObject> list, String latKey, String lonKey, String lat, String lon,
                                     double rangeKm, int max, String key, String value) {
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject o : list) {
            double d = km(Double.parseDouble(lat), Double.parseDouble(lon), Double.parseDouble(str(o, latKey)),
                    Double.parseDouble(str(o, lonKey)));
            if ((d <= rangeKm || rangeKm <= 0) && (value.isEmpty() || !o.has(key) || value.contains(str(o, key)))) {
                near.add(o.deepCopy());
                near.get(near.size() - 1).addProperty("distance", String.format(java.util.Locale.ROOT, "%.1f", d));
            }
        }
        near.sort(Comparator.comparingDouble(o -> Double.parseDouble(str(o, "distance"))));
        JsonArray out = new JsonArray();
        near.stream().limit(max > 0 ? max : near.size()).forEach(out::add);
        return out;
    }

    /** Great-circle distance in km by the haversine formula. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371.0088 * Math.asin(Math.sqrt(h));
    }

    private static double[] numbers(String csv) {
        return csv.isEmpty() ? new double[0] : java.util.Arrays.stream(csv.split(",")).mapToDouble(Double::parseDouble).toArray();
    }

    private void record(String kind, User user, String what) {
        state.log.add(obj("kind", kind, "userid", user == null ? "" : user.userid, "what", what,
                "time", LocalDateTime.now().withNano(0).toString()));
    }

    private static JsonArray filter(List<JsonObject> list, String... keyValues) {
        return filter(list, o -> {
            for (int i = 0; i < keyValues.length; i += 2) {
                if (!keyValues[i + 1].isEmpty() && o.has(keyValues[i]) && !keyValues[i + 1].equals(str(o, keyValues[i]))) {
                    return false;
                }
            }
            return true;
        });
    }

    private static JsonArray filter(List<JsonObject> list, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        list.stream().filter(keep).forEach(out::add);
        return out;
    }

    /** Removes the item (null: not found) and answers no data. */
    private static JsonElement remove(List<JsonObject> list, JsonObject item) throws Fail {
        if (item == null || !list.remove(item)) {
            throw new Fail(404, "not found");
        }
        return null;
    }

    private static <T> T find(List<T> list, Predicate<T> match) {
        return list.stream().filter(match).findFirst().orElse(null);
    }

    /** Sets one member and answers success. */
    private static JsonObject set(JsonObject target, String key, Object value) {
        target.add(key, obj("v", value).get("v"));
        return ok(null);
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static String digits(String s) {
        return s.replaceAll("\\D", "");
    }

    private static String cap(String s) {
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /** An e-mail as stored matches the one sent, either plain or hashed (PasswordHasher: SHA-256 hex) on one side. */
    private static boolean matches(String stored, String given) {
        return stored != null && given != null && !given.isEmpty() && (stored.equalsIgnoreCase(given)
                || sha256(stored).equalsIgnoreCase(given) || sha256(given).equalsIgnoreCase(stored));
    }

    private static String sha256(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String random(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            o.add((String) keyValues[i], v instanceof JsonElement e ? e : v instanceof Number n ? new com.google.gson.JsonPrimitive(n)
                    : v instanceof Boolean b ? new com.google.gson.JsonPrimitive(b) : v == null ? null : new com.google.gson.JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static JsonArray list(JsonElement... items) {
        JsonArray list = new JsonArray();
        for (JsonElement item : items) {
            list.add(item);
        }
        return list;
    }

    private static JsonObject ok(JsonElement data) {
        return ok(0, data);
    }

    private static JsonObject ok(int subCode, JsonElement data) {
        return result(200, subCode, "success", data);
    }

    private static JsonObject result(int code, int subCode, String message, JsonElement data) {
        return obj("code", code, "subCode", subCode, "message", message, "data", data);
    }

    /** A one-page PDF showing the title: the manuals' files. */
    private static byte[] pdf(String title) {
        String text = "BT /F1 18 Tf 72 760 Td (" + title.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 4 0 R/Resources<</Font<</F1<</Type/Font"
                        + "/Subtype/Type1/BaseFont/Helvetica>>>>>>>>", "<</Length " + text.length() + ">>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<</Size ").append(objects.length + 1).append("/Root 1 0 R>>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                params.merge(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8), (a, b) -> a + "," + b);
            }
        }
        return params;
    }

    private void reply(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        if (status == 204) { // No Content, yet with a Content-Length (OkHttp then fails with "HTTP 204 had non-zero ...")
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
