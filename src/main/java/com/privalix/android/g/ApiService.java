/*
 * Declares the app's REST backend as a Retrofit interface. Each abstract method describes one HTTP
 * request (verb, path, and query, form, multipart or JSON body) and the data class its response
 * body is converted into. Retrofit generates the implementation, and each call returns an RxJava
 * Observable that sends the request when subscribed and emits the converted response. The calls
 * cover sign-in and account changes, the user's registered vehicles, remote vehicle commands under
 * /proxy, service reservations and repair history, coupons, charge-station and route lookups, and
 * notices and banners. Many methods also pass a consolidation value as a query parameter or form
 * field.
 */
package com.privalix.android.g;

import com.privalix.android.data.AccountCheckData;
import com.privalix.android.data.AsCenterData;
import com.privalix.android.data.BannerData;
import com.privalix.android.data.BatteryData;
import com.privalix.android.data.ChargeScheduleData;
import com.privalix.android.data.CockpitData;
import com.privalix.android.data.CommonData;
import com.privalix.android.data.CouponData;
import com.privalix.android.data.CouponSummaryCntData;
import com.privalix.android.data.EngineStatusData;
import com.privalix.android.data.EstimateData;
import com.privalix.android.data.EstimateListData;
import com.privalix.android.data.HvacScheduleData;
import com.privalix.android.data.InsuData;
import com.privalix.android.data.LockStatusData;
import com.privalix.android.data.LoginData;
import com.privalix.android.data.MaintenanceData;
import com.privalix.android.data.MaintenanceDetailData;
import com.privalix.android.data.MaintenanceStatusData;
import com.privalix.android.data.MemberJoinData;
import com.privalix.android.data.NoticeData;
import com.privalix.android.data.PartsListData;
import com.privalix.android.data.PushInfoData;
import com.privalix.android.data.Region02Data;
import com.privalix.android.data.RegionData;
import com.privalix.android.data.RemoteData;
import com.privalix.android.data.RemoteMyCarData;
import com.privalix.android.data.ReservationManageData;
import com.privalix.android.data.ReserveDateData;
import com.privalix.android.data.ReserveTimeData;
import com.privalix.android.data.RmrkData;
import com.privalix.android.data.RpPositionData;
import com.privalix.android.data.RpResultData;
import com.privalix.android.data.RpStationData;
import com.privalix.android.data.SDestinationsMyCar;
import com.privalix.android.data.SrpInitiatesData;
import com.privalix.android.data.SrpLongPollData;
import com.privalix.android.data.SrpSetData;
import com.privalix.android.data.TidRefreshTokenData;
import com.privalix.android.data.TidTokenData;
import com.privalix.android.data.UmsData;
import com.privalix.android.data.UserInfoData;
import com.privalix.android.data.VehicleManual;
import com.privalix.android.data.VehicleSharerData;
import com.privalix.android.data.VehiclesData;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every path begins with a slash, so Retrofit resolves it against the host of the base URL and
 * replaces whatever path the base URL carries.
 */
public interface ApiService {
    @GET("/api/1/auth/getCurrentUser")
    Observable<UserInfoData> getUserInfo(@Query("consolidation") String cli);

    /**
     * Differs from clickIcp below only in its path; both return the generic CommonData result.
     */
    @GET("/api/1/icpView")
    Observable<CommonData> getIcpView(@Query("consolidation") String cli);

    @GET("/api/1/icpClick")
    Observable<CommonData> clickIcp(@Query("consolidation") String cli);

    /**
     * The map values are Objects, so Retrofit's string converter (toString by default) writes each
     * one into the form body. A null key or value makes the Observable fail with
     * IllegalArgumentException before anything is sent.
     */
    @FormUrlEncoded
    @POST("/api/1/sendDestinationsMyCar")
    Observable<SDestinationsMyCar.RES> sendDestinationsToMyCar(@FieldMap HashMap<String, Object> params);

    /**
     * Both values go into the query string, for example vin=ABC plus the consolidation pair, so
     * they appear in the request URL rather than in a body.
     */
    @GET("/api/1/proxy/cockpit")
    Observable<CockpitData> getCockpit(@Query("vin") String vin, @Query("consolidation") String cli);

    @GET("/api/1/garage/sendOtp")
    Observable<CommonData> sendGarageOtp(@Query("vin") String vin, @Query("consolidation") String cli);

    @GET("/api/1/garage/umsParameter")
    Observable<UmsData> getUmsParameter(@Query("vin") String vin, @Query("consolidation") String cli);

    /**
     * Each map entry becomes one query pair in the HashMap's iteration order, which is
     * unspecified. A null key or value fails the call with IllegalArgumentException.
     */
    @GET("/api/1/proxy/findMyCar")
    Observable<RemoteMyCarData> findRemoteMyCar(@QueryMap HashMap<String, String> params);

    /**
     * Unlike the neighbouring GET status reads, this is a form POST, so vin and cli travel in an
     * application/x-www-form-urlencoded body. A null field is dropped from the body instead of
     * being sent empty.
     */
    @FormUrlEncoded
    @POST("/api/1/proxy/resState")
    Observable<EngineStatusData> getEngineStatus(@Field("vin") String vin, @Field("consolidation") String cli);

    @GET("/api/1/proxy/lockStatus")
    Observable<LockStatusData> getLockStatus(@Query("vin") String vin, @Query("consolidation") String cli);

    /**
     * The list returned here has the same Data element type that updateHvacSchedule posts back as
     * a JSON array.
     */
    @GET("/api/1/proxy/hvacSchedule")
    Observable<HvacScheduleData> getHvacSchedule(@Query("vin") String vin, @Query("consolidation") String cli);

    /**
     * Its Data elements are the type that updateChargeSchedule sends back in its JSON body.
     */
    @GET("/api/1/proxy/chargeSchedule")
    Observable<ChargeScheduleData> getChargeSchedule(@Query("vin") String vin, @Query("consolidation") String cli);

    /**
     * Although it changes pairing state, this is a GET, so vin and consolidation end up in the
     * URL.
     */
    @GET("/api/1/proxy/unpairingApp")
    Observable<CommonData> unpairApp(@Query("vin") String vin, @Query("consolidation") String cli);

    /**
     * The request's parameters come only from the map, so the caller must include any
     * consolidation entry itself; a null value fails the call.
     */
    @GET("/api/1/proxy/srpInitiates")
    Observable<SrpInitiatesData> initiateSrp(@QueryMap HashMap<String, String> params);

    @GET("/api/1/proxy/srpSets")
    Observable<SrpSetData> getSrpSets(@QueryMap HashMap<String, String> params);

    /**
     * The OkHttp client behind Retrofit sets the read timeout, and that timeout limits how long
     * this long-poll request can stay open waiting for a reply.
     */
    @GET("/api/1/proxy/longPoll")
    Observable<SrpLongPollData> pollSrpLongPoll(@Query("notificationId") String notificationId,
                                                        @Query("consolidation") String cli);

    /**
     * The brand parameter is sent under the form key rdt_car. Any null argument is omitted from
     * the body rather than sent as an empty field.
     */
    @FormUrlEncoded
    @POST("/api/1/eventLog/addMrUserAction")
    Observable<CommonData> addMrUserAction(@Field("vin") String vin, @Field("rdt_car") String brand,
                                    @Field("action_code") String actionCode, @Field("action_result_desc") String actionResultDesc,
                                    @Field("consolidation") String cli);

    /**
     * Targets the same endpoint as addMrUserAction. To produce the same body, the map would carry
     * the keys vin, rdt_car, action_code, action_result_desc and consolidation.
     */
    @FormUrlEncoded
    @POST("/api/1/eventLog/addMrUserAction")
    Observable<CommonData> addMrUserActionForm(@FieldMap HashMap<String, String> fields);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/api/1/proxy/updateChargeSchedule")
    Observable<CommonData> updateChargeSchedule(@Body ArrayList<ChargeScheduleData.Data> dataArrayList,
                                                @Query("vin") String vin, @Query("consolidation") String cli);

    /**
     * Same JSON-body-plus-query shape as updateChargeSchedule, with HVAC schedule entries as the
     * array.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/api/1/proxy/updateHvacSchedule")
    Observable<CommonData> updateHvacSchedule(@Body ArrayList<HvacScheduleData.Data> dataArrayList,
                                              @Query("vin") String vin, @Query("consolidation") String cli);

    /**
     * Sends just vin and consolidation as form fields and returns the generic CommonData, not the
     * RemoteData that startEngine yields.
     */
    @FormUrlEncoded
    @POST("/api/1/proxy/chargeStart")
    Observable<CommonData> startCharge(@Field("vin") String vin, @Field("consolidation") String cli);

    /**
     * Every form key comes from the caller's map, including any consolidation entry; a null value
     * in the map fails the call.
     */
    @FormUrlEncoded
    @POST("/api/1/proxy/engineStart")
    Observable<RemoteData> startEngine(@FieldMap HashMap<String, String> fields);

    /**
     * Object values are written as their toString text, so for example an Integer 22 is sent as 22
     * in the form body.
     */
    @FormUrlEncoded
    @POST("/api/1/proxy/hvacAction")
    Observable<CommonData> postHvacAction(@FieldMap HashMap<String, Object> fields);

    /**
     * A GET with every map entry copied into the query string; a null value fails with
     * IllegalArgumentException before sending.
     */
    @GET("/api/1/proxy/lockUnlock")
    Observable<RemoteData> lockUnlock(@QueryMap HashMap<String, String> fields);
    
    /**
     * Same map-to-query GET shape as lockUnlock, returning the same RemoteData type.
     */
    @GET("/api/1/proxy/hornLights")
    Observable<RemoteData> hornLights(@QueryMap HashMap<String, String> fields);

    // 서비스 센터 리스트 (검색 - 서비스 센터)
    @GET("/api/1/carReserv/getServiceCenterList")
    Observable<AsCenterData> getServiceCenterList(@QueryMap HashMap<String, String> params);
    // 최근 클릭한 서비스 센터 리스트 (검색 - 서비스 센터)
    @GET("/api/1/carReserv/getServiceShopRecently")
    Observable<AsCenterData> getRecentServiceShops(@QueryMap HashMap<String, String> params);

    // 서비스 센터 지역별 리스트(검색 - 서비스 센터)
    @GET("/api/1/carReserv/getServiceCenterRegion")
    Observable<RegionData> getServiceCenterRegion(@QueryMap HashMap<String, String> params);

    // 서비스 센터 지역별 리스트 (검색 - 서비스 센터)
    @GET("/api/1/carReserv/getServiceCenterRegion")
    Observable<Region02Data> getServiceCenterRegionDetail(@QueryMap HashMap<String, String> params);

    /**
     * Pinned to version 3 in the path, while the time-slot list below uses version 1.
     */
    @GET("/api/3/carReserv/reservDateList")
    Observable<ReserveDateData> getReserveDateList(@QueryMap HashMap<String, String> params);

    /**
     * All filters come from the query map; no fixed parameters are added.
     */
    @GET("/api/1/carReserv/reservTimeList")
    Observable<ReserveTimeData> getReserveTimeList(@QueryMap HashMap<String, String> params);

    // 마이카 파트 리스트 조회
    @GET("/api/3/carReserv/getPartsList")
    Observable<PartsListData> getPartsList(@QueryMap HashMap<String, String> params);

    // 회원탈퇴
    @FormUrlEncoded
    @POST("/api/3/auth/secession")
    Observable<CommonData> secession(@FieldMap HashMap<String, String> fields);

    // 회원수정
    @FormUrlEncoded
    @POST("/api/3/auth/modifyUser")
    Observable<CommonData> modifyUserInfo(@FieldMap HashMap<String, String> fields);

    // 배터리 상태 정보
    @GET("/api/{version}/garage/batteryStatus")
    Observable<BatteryData> getBatteryStatus(
            @Path("version") String version,
            @Query("vin") String vin,
            @Query("consolidation") String cli
    );

    /**
     * The otp value is a query parameter, so it travels in the request URL.
     */
    @GET("/api/1/auth/checkSms")
    Observable<CommonData> checkCertSms(@Query("otp") String otp,
                                           @Query("consolidation") String cli);

    /**
     * Writes settings as a form POST built from the map; getPushSetting reads them back with a GET
     * as PushInfoData.
     */
    @FormUrlEncoded
    @POST("/api/1/setting/updateSetting")
    Observable<CommonData> updateSetting(@FieldMap HashMap<String, String> fields);

    @GET("/api/1/setting/getSetting")
    Observable<PushInfoData> getPushSetting(@QueryMap HashMap<String, String> fields);

    @GET("/api/{version}/etc/getNoticeList")
    Observable<NoticeData> getNoticeList(@Path("version") String version,
                                     @Query("brnd") String brndCode,
                                     @Query("category") String category,
                                     @Query("consolidation") String cli);

    /**
     * Pinned to version 2 of the auth API, while login and changePassword take their version from
     * the caller.
     */
    @FormUrlEncoded
    @POST("/api/2/auth/joinWeb")
    Observable<MemberJoinData> join(@FieldMap HashMap<String, String> fields);

    /**
     * Retrofit binds arguments by annotation, not position, so putting the map first and the
     * version second only affects how callers write the call.
     */
    @FormUrlEncoded
    @POST("/api/{version}/auth/login")
    Observable<LoginData> login(@FieldMap HashMap<String, String> fields, @Path("version") String version);

    /**
     * Same binding as login: map fields in the body and version in the path.
     */
    @FormUrlEncoded
    @POST("/api/{version}/auth/changePassword")
    Observable<CommonData> changePassword(@FieldMap HashMap<String, String> fields,
                                            @Path("version") String version);

    @POST("/api/{version}/auth/rmkrAgree")
    Observable<CommonData> submitRmkrAgreement(@Path("version") String version,
                                     @Query("consolidation") String cli);

    /**
     * Adds authKey as a form field to the call above; consolidation still goes in the URL, not the
     * body.
     */
    @FormUrlEncoded
    @POST("/api/{version}/auth/rmkrAgree")
    Observable<CommonData> submitRmkrAgreementWithAuthKey(@Path("version") String version, @Field("authKey") String
            authKey, @Query("consolidation") String cli);

    /**
     * Form POST built entirely from the map, converted to AccountCheckData.
     */
    @FormUrlEncoded
    @POST("/api/3/auth/checkAccount")
    Observable<AccountCheckData> checkAccount(@FieldMap HashMap<String, String> fields);

    /**
     * Every form key comes from the map; a null value fails the call instead of being skipped.
     */
    @FormUrlEncoded
    @POST("/api/1/auth/sendSms")
    Observable<CommonData> sendCertSms(@FieldMap HashMap<String, String> fields);

    /**
     * Because this is a GET, every map entry, including any code being checked, ends up in the
     * URL.
     */
    @GET("/api/1/garage/validOtp")
    Observable<CommonData> validateOtp(@QueryMap HashMap<String, String> params);

    /**
     * Posts vin and consolidation as form fields and returns VehiclesData rather than the generic
     * result.
     */
    @FormUrlEncoded
    @POST("/api/{version}/garage/addVehicle")
    Observable<VehiclesData> addVehicle(@Path("version") String version,
                                        @Field("vin") String vin,
                                        @Field("consolidation") String cli);

    /**
     * Reads a single vehicle by VIN, with the version taken from the caller.
     */
    @GET("/api/{version}/garage/vehicle")
    Observable<VehiclesData> getVehicle(@Path("version") String version, @Query("vin") String vin,
                                        @Query("consolidation") String cli);

    /**
     * Reads the list of vehicles with only consolidation as a query parameter.
     */
    @GET("/api/{version}/garage/vehicles")
    Observable<VehiclesData> getVehicles(@Path("version") String version,
                                         @Query("consolidation") String cli);

    /**
     * Same endpoint as getVehicles plus one extra query value. Passing null for it omits the
     * parameter and makes the request identical to getVehicles.
     */
    @GET("/api/{version}/garage/vehicles")
    Observable<VehiclesData> getVehiclesMergeGigya(@Path("version") String version,
                                         @Query("mergeGigya") String mergeGigya,
                                         @Query("consolidation") String cli);

    /**
     * Fields are written in parameter order, so the body is vin, then regno, then consolidation.
     */
    @FormUrlEncoded
    @POST("/api/{version}/garage/changeVehicleRegno")
    Observable<CommonData> changeVehicleRegistrationNo(@Path("version") String version,
                                              @Field("vin") String vin,
                                              @Field("regno") String regno,
                                              @Field("consolidation") String cli);

    /**
     * Here alias comes before vin in both the parameter list and the resulting form body.
     */
    @FormUrlEncoded
    @POST("/api/{version}/garage/updateCarAlias")
    Observable<CommonData> updateCarAlias(@Path("version") String version,
                                          @Field("alias") String alias,
                                          @Field("vin") String vin,
                                          @Field("consolidation") String cli);

    /**
     * The mileage is a String, so the caller chooses its formatting; a value of "12345" is sent as
     * mile=12345.
     */
    @FormUrlEncoded
    @POST("/api/{version}/garage/updateCarMile")
    Observable<CommonData> updateCarMileage(@Path("version") String version,
                                         @Field("vin") String vin,
                                         @Field("mile") String mile,
                                         @Field("consolidation") String cli);

    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "/api/{version}/garage/deleteVehicle", hasBody = true)
    Observable<CommonData> deleteVehicle(@Path("version") String version,
                                         @Field("vin") String vin,
                                         @Field("consolidation") String cli);

    /**
     * Same DELETE-with-form-body pattern as deleteVehicle, on the approval-cancel path.
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "/api/{version}/garage/cancelVehicleApprov", hasBody = true)
    Observable<CommonData> cancelVehicleApproval(@Path("version") String version,
                                               @Field("vin") String vin,
                                               @Field("consolidation") String cli);

    /**
     * vin goes in the form body while consolidation is a query parameter in the URL.
     */
    @FormUrlEncoded
    @POST("/api/{version}/garage/carProfileImageDelete")
    Observable<CommonData> deleteCarProfileImage(@Path("version") String version,
                                                 @Field("vin") String vin,
                                                 @Query("consolidation") String cli);

    @Multipart
    @POST("/api/{version}/garage/carProfileImageUpload")
    Observable<CommonData> uploadCarProfileImage(@Path("version") String version,
                                                 @Part MultipartBody.Part image,
                                                 @Part("vin") RequestBody vin,
                                                 @Query("consolidation") String cli);

    /**
     * onlyTotalManual is a String, and a null value drops it from the query, leaving model,
     * modelCode and consolidation.
     */
    @GET("/api/{version}/garage/getCarManual")
    Observable<VehicleManual> getCarManual(@Path("version") String version, @Query("model") String model,
                                           @Query("modelCode") String modelCode, @Query("onlyTotalManual") String onlyTotalManual,
                                           @Query("consolidation") String cli);

    /**
     * The reservation form comes wholly from the caller's map and is posted to the version 3
     * maintenance route.
     */
    @FormUrlEncoded
    @POST("/api/3/carReserv/maintReserv")
    Observable<CommonData> sendReserve(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("/api/3/garage/pinSet")
    Observable<CommonData> setGaragePin(@Field("vin") String vin, @Field("consolidation") String cli);

    /**
     * Numeric arguments are written with their string form, so count 10, lat 37.5 and range 5 give
     * count=10&lat=37.5&range=5. Because they are primitives, they can never be null and are
     * always sent.
     */
    @GET("/api/{version}/rp/chargeStationList")
    Observable<RpStationData> getChargeStationList(@Path("version") String version,
                                                @Query("chargerType") String chargerType,
                                                @Query("count") int count,
                                                @Query("lat") double lat,
                                                @Query("lon") double lon,
                                                @Query("range") int range,
                                                @Query("consolidation") String cli);

    @FormUrlEncoded
    @POST("/api/{version}/rp/appPosition")
    Observable<RpPositionData> postAppPosition(@Path("version") String version,
                                          @Field("position[]") ArrayList<String> position,
                                          @Field("fullBatteryAbleDistance") String fullBatteryAbleDistance,
                                          @Field("currentAbleDistance") String currentAbleDistance,
                                          @Field("hopeBattery") String hopeBattery,
                                          @Field("chargeDuringTime") String chargeDuringTime,
                                          @Field("chargeNo") int chargeNo,
                                          @Field("consolidation") String cli);

    /**
     * Uses the same repeated position[] encoding as postAppPosition, plus a single batteryType
     * field.
     */
    @FormUrlEncoded
    @POST("/api/{version}/rp/appStation")
    Observable<RpStationData> getAppStations(@Path("version") String version,
                                         @Field("position[]") ArrayList<String> position,
                                         @Field("batteryType") String batteryType,
                                         @Field("consolidation") String cli);

    /**
     * position[] and viaPoints[] each add one pair per element, so an empty viaPoints list adds
     * nothing to the body.
     */
    @FormUrlEncoded
    @POST("/api/{version}/rp/appDistance")
    Observable<RpResultData> getAppDistance(@Path("version") String version,
                                        @Field("position[]") ArrayList<String> position,
                                        @Field("viaPoints[]") ArrayList<String> viaPoints,
                                        @Field("consolidation") String cli);

    /**
     * The path has no version segment, unlike the numbered /api/N routes used elsewhere.
     */
    @FormUrlEncoded
    @POST("/api/appLog")
    Observable<CommonData> postAppLog(@FieldMap HashMap<String, String> fieldMap);

    /**
     * Shares its endpoint with the next method. This request carries refresh_token instead of
     * code, and its response is converted to TidRefreshTokenData rather than TidTokenData.
     */
    @GET("/api/tmap_auth_cb")
    Observable<TidRefreshTokenData> refreshTmapToken(@Query("refresh_token") String refreshToken,
                                             @Query("consolidation") String cli);

    @GET("/api/tmap_auth_cb")
    Observable<TidTokenData> exchangeTmapCode(@Query("code") String code, @Query("consolidation") String cli);

    /**
     * All agreement values come from the map and are posted as form fields.
     */
    @FormUrlEncoded
    @POST("/api/1/carReserv/agreement")
    Observable<CommonData> sendAgreement(@FieldMap HashMap<String, String> params);

    /**
     * The coupon number and both VINs are separate form fields; a null one is left out of the
     * body.
     */
    @FormUrlEncoded
    @POST("/api/{version}/coupon/transfer")
    Observable<CommonData> transferCoupon(@Path("version") String version,
                                          @Field("issNumber") String issNumber,
                                          @Field("orgVin") String orgVin,
                                          @Field("newVin") String newVin,
                                          @Field("consolidation") String cli);

    /**
     * Returns only counts as CouponSummaryCntData, while the list calls below return CouponData.
     */
    @GET("/api/{version}/coupon/couponBenefitCntSummary")
    Observable<CouponSummaryCntData> getCouponBenefitSummary(@Path("version") String version,
                                                             @Query("vin") String vin,
                                                             @Query("consolidation") String cli);

    @GET("/api/{version}/coupon/benefitCouponList")
    Observable<CouponData> getBenefitCouponList(@Path("version") String version, @Query("vin") String vin,
                                                          @Query("consolidation") String cli);

    /**
     * Same response type and parameters as getBenefitCouponList, read from the history path
     * instead.
     */
    @GET("/api/{version}/coupon/benefitCouponHistoryList")
    Observable<CouponData> getBenefitCouponHistory(@Path("version") String version,
                                                    @Query("vin") String vin,
                                                    @Query("consolidation") String cli);

    /**
     * loc and brnd are plain strings, and either one is dropped from the query when null.
     */
    @GET("/api/{version}/etc/getBanner")
    Observable<BannerData> getBanners(@Path("version") String version, @Query("loc") String loc, @Query("brnd") String brnd,
                                     @Query("consolidation") String cli);

    /**
     * Same endpoint, verb and map-based form body as checkAccount.
     */
    @FormUrlEncoded
    @POST("/api/3/auth/checkAccount")
    Observable<AccountCheckData> checkAccountAlt(@FieldMap HashMap<String, String> fields);

    /**
     * A POST with only a query parameter and no body annotation, so Retrofit sends an empty body.
     */
    @POST("/api/3/auth/pwExtUpdate")
    Observable<CommonData> updatePasswordExtension(@Query("consolidation") String cli);

    /**
     * Returns LoginData, the same type login returns, from a map-based form POST.
     */
    @FormUrlEncoded
    @POST("/api/3/auth/updateAuthToken")
    Observable<LoginData> updateAuthToken(@FieldMap HashMap<String, String> fields);

    /**
     * authKey goes in the form body and consolidation in the URL; the reply is converted to
     * RmrkData.
     */
    @FormUrlEncoded
    @POST("/api/3/auth/checkDi")
    Observable<RmrkData> checkDi(@Field("authKey") String authKey, @Query("consolidation") String cli);

    /**
     * The email address is a query value of a GET, so it appears in the URL, percent-encoded by
     * Retrofit.
     */
    @GET("/api/2/auth/checkEmail")
    Observable<CommonData> checkEmail(@Query("email") String email, @Query("consolidation") String cli);

    @POST("/api/3/auth/resetGigyaAccount")
    @FormUrlEncoded
    Observable<CommonData> resetGigyaAccount(@Field("email") String email, @Query("consolidation") String cli);

    /**
     * The version comes from the path and every other value from the map, which must contain no
     * null values.
     */
    @GET("/api/{version}/carReserv/getServiceNearList")
    Observable<AsCenterData> getAroundAsCenterList(@Path("version") String version,
                                          @QueryMap HashMap<String, String> params);

    /**
     * Same endpoint as getAroundAsCenterList with fixed keys. lon and lat are Strings, so their
     * formatting is left to the caller.
     */
    @GET("/api/{version}/carReserv/getServiceNearList")
    Observable<AsCenterData> getServiceNearListByRegion(@Path("version") String version,
                                             @Query("carType") String carType,
                                             @Query("srvGubun") String srvGubun,
                                             @Query("lon") String lon,
                                             @Query("lat") String lat,
                                             @Query("consolidation") String cli);

    /**
     * Lists share drivers with only the version and consolidation as inputs.
     */
    @GET("/api/{version}/carReserv/shareDriverList")
    Observable<VehicleSharerData> getShareDriverList(@Path("version") String version,
                                                  @Query("consolidation") String cli);

    /**
     * Pinned to version 4 of carReserv, like the estimate calls below.
     */
    @GET("/api/4/carReserv/repairStt")
    Observable<MaintenanceStatusData> getRepairStatus(@QueryMap HashMap<String, String> params);

    /**
     * Cancellation is a GET, so the reservation number and VIN appear in the URL.
     */
    @GET("/api/{version}/carReserv/cancelReserve")
    Observable<CommonData> requestCancelReservation(@Path("version") String version, @Query("webRsrvNo") String webRsrvNo,
                                         @Query("vin") String vin, @Query("consolidation") String cli);

    /**
     * The phone number, driver id and name are query values of a GET and appear in the URL.
     */
    @GET("/api/{version}/carReserv/shareDriverInsert")
    Observable<CommonData> insertShareDriver(@Path("version") String version,
                                             @Query("hPhon") String hPhon,
                                             @Query("shareDriverId") String shareDriverId,
                                             @Query("shareDriverName") String shareDriverName,
                                             @Query("consolidation") String cli);

    /**
     * Removal is also a GET, with its identifying values in the query string.
     */
    @GET("/api/{version}/carReserv/shareDriverDelete")
    Observable<CommonData> deleteShareDriver(@Path("version") String version,
                                             @Query("ptnUserResnoDi") String ptnUserResnoDi,
                                             @Query("shareDriverName") String shareDriverName,
                                             @Query("consolidation") String cli);

    @GET("/api/{version}/carReserv/selectAppJoinInsuList")
    Observable<InsuData> getAppJoinInsuList(@Path("version") String version, @Query("consolidation") String cli);

    /**
     * All parameters come from the map; the version is fixed at 4.
     */
    @GET("/api/4/carReserv/estiDetail")
    Observable<EstimateData> getEstimateDetail(@QueryMap HashMap<String, String> fields);

    @GET("/api/4/carReserv/estiList")
    Observable<EstimateListData> getEstimateList(@Query("vin") String vin, @Query("consolidation") String cli);

    /**
     * page is an int and is always sent, so page 1 gives page=1. A null status, time or vin is
     * dropped from the query.
     */
    @GET("/api/{version}/carReserv/reserveList")
    Observable<ReservationManageData> getReservationList(@Path("version") String version,
                                                     @Query("page") int page,
                                                     @Query("status") String status,
                                                     @Query("time") String time,
                                                     @Query("vin") String vin,
                                                     @Query("consolidation") String cli);

    /**
     * All four identifying values are query strings, and any null one is left out.
     */
    @GET("/api/{version}/carReserv/reserveDetail")
    Observable<ReservationManageData> requestReservationDetail(@Path("version") String version,
                                                      @Query("userId") String userId,
                                                      @Query("webRsrvNo") String webRsrvNo,
                                                      @Query("vin") String vin,
                                                      @Query("consolidation") String cli);

    /**
     * Paged like getReservationList: page is always present, while a null vin is omitted.
     */
    @GET("/api/{version}/carReserv/repairList")
    Observable<MaintenanceData> getRepairList(@Path("version") String version,
                                                   @Query("page") int page,
                                                   @Query("vin") String vin,
                                                   @Query("consolidation") String cli);

    /**
     * The three repair identifiers pass as query strings; a null one is omitted rather than sent
     * empty.
     */
    @GET("/api/{version}/carReserv/repairDetail")
    Observable<MaintenanceDetailData> getMaintenanceRepairDetail(@Path("version") String version,
                                                     @Query("dService") String dService,
                                                     @Query("iSeq") String iSeq,
                                                     @Query("iVehicMagic") String iVehicMagic,
                                                     @Query("consolidation") String cli);

}
