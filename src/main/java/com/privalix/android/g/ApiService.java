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

import d.a.g_2;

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

public interface ApiService {
    @GET("/api/1/auth/getCurrentUser")
    g_2<UserInfoData> getCurrentUser(@Query("consolidation") String cli);

    @GET("/api/1/icpView")
    g_2<CommonData> getIcpView(@Query("consolidation") String cli);

    @GET("/api/1/icpClick")
    g_2<CommonData> clickIcp(@Query("consolidation") String cli);

    @FormUrlEncoded
    @POST("/api/1/sendDestinationsMyCar")
    g_2<SDestinationsMyCar.RES> sendDestinationsToMyCar(@FieldMap HashMap<String, Object> params);

    @GET("/api/1/proxy/cockpit")
    g_2<CockpitData> getCockpit(@Query("vin") String vin, @Query("consolidation") String cli);

    @GET("/api/1/garage/sendOtp")
    g_2<CommonData> sendSmsOtp(@Query("vin") String vin, @Query("consolidation") String cli);

    @GET("/api/1/garage/umsParameter")
    g_2<UmsData> getUms(@Query("vin") String vin, @Query("consolidation") String cli);

    @GET("/api/1/proxy/findMyCar")
    g_2<RemoteMyCarData> findMyCar(@QueryMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("/api/1/proxy/resState")
    g_2<EngineStatusData> resState(@Field("vin") String vin, @Field("consolidation") String cli);

    @GET("/api/1/proxy/lockStatus")
    g_2<LockStatusData> lockState(@Query("vin") String vin, @Query("consolidation") String cli);

    @GET("/api/1/proxy/hvacSchedule")
    g_2<HvacScheduleData> hvacSchedule(@Query("vin") String vin, @Query("consolidation") String cli);

    @GET("/api/1/proxy/chargeSchedule")
    g_2<ChargeScheduleData> chargeSchedule(@Query("vin") String vin, @Query("consolidation") String cli);

    @GET("/api/1/proxy/unpairingApp")
    g_2<CommonData> unpairingApp(@Query("vin") String vin, @Query("consolidation") String cli);

    @GET("/api/1/proxy/srpInitiates")
    g_2<SrpInitiatesData> srpInitiates(@QueryMap HashMap<String, String> params);

    @GET("/api/1/proxy/srpSets")
    g_2<SrpSetData> srpSets(@QueryMap HashMap<String, String> params);

    @GET("/api/1/proxy/longPoll")
    g_2<SrpLongPollData> srpLongPoll(@Query("notificationId") String notificationId,
                                                        @Query("consolidation") String cli);

    @FormUrlEncoded
    @POST("/api/1/eventLog/addMrUserAction")
    g_2<CommonData> eventLog(@Field("vin") String vin, @Field("rdt_car") String brand,
                                    @Field("action_code") String actionCode, @Field("action_result_desc") String actionResultDesc,
                                    @Field("consolidation") String cli);

    @FormUrlEncoded
    @POST("/api/1/eventLog/addMrUserAction")
    g_2<CommonData> eventLog(@FieldMap HashMap<String, String> fields);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/api/1/proxy/updateChargeSchedule")
    g_2<CommonData> updateChargeSchedule(@Body ArrayList<ChargeScheduleData.Data> dataArrayList,
                                                @Query("vin") String vin, @Query("consolidation") String cli);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/api/1/proxy/updateHvacSchedule")
    g_2<CommonData> hvacScheduleUpdate(@Body ArrayList<HvacScheduleData.Data> dataArrayList,
                                              @Query("vin") String vin, @Query("consolidation") String cli);

    @FormUrlEncoded
    @POST("/api/1/proxy/chargeStart")
    g_2<CommonData> chargeStart(@Field("vin") String vin, @Field("consolidation") String cli);

    @FormUrlEncoded
    @POST("/api/1/proxy/engineStart")
    g_2<RemoteData> engineStart(@FieldMap HashMap<String, String> fields);

    @FormUrlEncoded
    @POST("/api/1/proxy/hvacAction")
    g_2<CommonData> hvacAction(@FieldMap HashMap<String, Object> fields);

    @GET("/api/1/proxy/lockUnlock")
    g_2<RemoteData> lockUnlock(@QueryMap HashMap<String, String> fields);
    
    @GET("/api/1/proxy/hornLights")
    g_2<RemoteData> hornLights(@QueryMap HashMap<String, String> fields);

    // 서비스 센터 리스트 (검색 - 서비스 센터)
    @GET("/api/1/carReserv/getServiceCenterList")
    g_2<AsCenterData> asCenter01(@QueryMap HashMap<String, String> params);
    // 최근 클릭한 서비스 센터 리스트 (검색 - 서비스 센터)
    @GET("/api/1/carReserv/getServiceShopRecently")
    g_2<AsCenterData> event(@QueryMap HashMap<String, String> params);

    // 서비스 센터 지역별 리스트(검색 - 서비스 센터)
    @GET("/api/1/carReserv/getServiceCenterRegion")
    g_2<RegionData> asCenter02(@QueryMap HashMap<String, String> params);

    // 서비스 센터 지역별 리스트 (검색 - 서비스 센터)
    @GET("/api/1/carReserv/getServiceCenterRegion")
    g_2<Region02Data> asCenter03(@QueryMap HashMap<String, String> params);

    @GET("/api/3/carReserv/reservDateList")
    g_2<ReserveDateData> reservationDate(@QueryMap HashMap<String, String> params);

    @GET("/api/1/carReserv/reservTimeList")
    g_2<ReserveTimeData> reservationTime(@QueryMap HashMap<String, String> params);

    // 마이카 파트 리스트 조회
    @GET("/api/3/carReserv/getPartsList")
    g_2<PartsListData> partscar(@QueryMap HashMap<String, String> params);

    // 회원탈퇴
    @FormUrlEncoded
    @POST("/api/3/auth/secession")
    g_2<CommonData> secession(@FieldMap HashMap<String, String> fields);

    // 회원수정
    @FormUrlEncoded
    @POST("/api/3/auth/modifyUser")
    g_2<CommonData> Modification(@FieldMap HashMap<String, String> fields);

    // 배터리 상태 정보
    @GET("/api/{version}/garage/batteryStatus")
    g_2<BatteryData> batteryStatus(
            @Path("version") String version,
            @Query("vin") String vin,
            @Query("consolidation") String cli
    );

    @GET("/api/1/auth/checkSms")
    g_2<CommonData> checkSmsOtp(@Query("otp") String otp,
                                           @Query("consolidation") String cli);

    @FormUrlEncoded
    @POST("/api/1/setting/updateSetting")
    g_2<CommonData> updateSetting(@FieldMap HashMap<String, String> fields);

    @GET("/api/1/setting/getSetting")
    g_2<PushInfoData> getSetting(@QueryMap HashMap<String, String> fields);

    @GET("/api/{version}/etc/getNoticeList")
    g_2<NoticeData> getNotice(@Path("version") String version,
                                     @Query("brnd") String brndCode,
                                     @Query("category") String category,
                                     @Query("consolidation") String cli);

    @FormUrlEncoded
    @POST("/api/2/auth/joinWeb")
    g_2<MemberJoinData> join(@FieldMap HashMap<String, String> fields);

    @FormUrlEncoded
    @POST("/api/{version}/auth/login")
    g_2<LoginData> v2Login(@FieldMap HashMap<String, String> fields, @Path("version") String version);

    @FormUrlEncoded
    @POST("/api/{version}/auth/changePassword")
    g_2<CommonData> v2ChangePassword(@FieldMap HashMap<String, String> fields,
                                            @Path("version") String version);

    @POST("/api/{version}/auth/rmkrAgree")
    g_2<CommonData> rmkrAgree(@Path("version") String version,
                                     @Query("consolidation") String cli);

    @FormUrlEncoded
    @POST("/api/{version}/auth/rmkrAgree")
    g_2<CommonData> rmkrAgree(@Path("version") String version, @Field("authKey") String
            authKey, @Query("consolidation") String cli);

    @FormUrlEncoded
    @POST("/api/3/auth/checkAccount")
    g_2<AccountCheckData> checkAccount(@FieldMap HashMap<String, String> fields);

    @FormUrlEncoded
    @POST("/api/1/auth/sendSms")
    g_2<CommonData> authSendSms(@FieldMap HashMap<String, String> fields);

    @GET("/api/1/garage/validOtp")
    g_2<CommonData> validOtp(@QueryMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("/api/{version}/garage/addVehicle")
    g_2<VehiclesData> addVehicle(@Path("version") String version,
                                        @Field("vin") String vin,
                                        @Field("consolidation") String cli);

    @GET("/api/{version}/garage/vehicle")
    g_2<VehiclesData> getVehicle(@Path("version") String version, @Query("vin") String vin,
                                        @Query("consolidation") String cli);

    @GET("/api/{version}/garage/vehicles")
    g_2<VehiclesData> getVehicles(@Path("version") String version,
                                         @Query("consolidation") String cli);

    @GET("/api/{version}/garage/vehicles")
    g_2<VehiclesData> getVehicles(@Path("version") String version,
                                         @Query("mergeGigya") String mergeGigya,
                                         @Query("consolidation") String cli);

    @FormUrlEncoded
    @POST("/api/{version}/garage/changeVehicleRegno")
    g_2<CommonData> changeVehicleRegno(@Path("version") String version,
                                              @Field("vin") String vin,
                                              @Field("regno") String regno,
                                              @Field("consolidation") String cli);

    @FormUrlEncoded
    @POST("/api/{version}/garage/updateCarAlias")
    g_2<CommonData> updateCarAlias(@Path("version") String version,
                                          @Field("alias") String alias,
                                          @Field("vin") String vin,
                                          @Field("consolidation") String cli);

    @FormUrlEncoded
    @POST("/api/{version}/garage/updateCarMile")
    g_2<CommonData> updateCarMile(@Path("version") String version,
                                         @Field("vin") String vin,
                                         @Field("mile") String mile,
                                         @Field("consolidation") String cli);

    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "/api/{version}/garage/deleteVehicle", hasBody = true)
    g_2<CommonData> deleteVehicle(@Path("version") String version,
                                         @Field("vin") String vin,
                                         @Field("consolidation") String cli);

    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "/api/{version}/garage/cancelVehicleApprov", hasBody = true)
    g_2<CommonData> cancelVehicleApprov(@Path("version") String version,
                                               @Field("vin") String vin,
                                               @Field("consolidation") String cli);

    @FormUrlEncoded
    @POST("/api/{version}/garage/carProfileImageDelete")
    g_2<CommonData> deleteCarProfileImage(@Path("version") String version,
                                                 @Field("vin") String vin,
                                                 @Query("consolidation") String cli);

    @Multipart
    @POST("/api/{version}/garage/carProfileImageUpload")
    g_2<CommonData> uploadCarProfileImage(@Path("version") String version,
                                                 @Part MultipartBody.Part image,
                                                 @Part("vin") RequestBody vin,
                                                 @Query("consolidation") String cli);

    @GET("/api/{version}/garage/getCarManual")
    g_2<VehicleManual> getCarManual(@Path("version") String version, @Query("model") String model,
                                           @Query("modelCode") String modelCode, @Query("onlyTotalManual") String onlyTotalManual,
                                           @Query("consolidation") String cli);

    @FormUrlEncoded
    @POST("/api/3/carReserv/maintReserv")
    g_2<CommonData> carReserv(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("/api/3/garage/pinSet")
    g_2<CommonData> setPin(@Field("vin") String vin, @Field("consolidation") String cli);

    @GET("/api/{version}/rp/chargeStationList")
    g_2<RpStationData> chargeStationList(@Path("version") String version,
                                                @Query("chargerType") String chargerType,
                                                @Query("count") int count,
                                                @Query("lat") double lat,
                                                @Query("lon") double lon,
                                                @Query("range") int range,
                                                @Query("consolidation") String cli);

    @FormUrlEncoded
    @POST("/api/{version}/rp/appPosition")
    g_2<RpPositionData> rpPosition(@Path("version") String version,
                                          @Field("position[]") ArrayList<String> position,
                                          @Field("fullBatteryAbleDistance") String fullBatteryAbleDistance,
                                          @Field("currentAbleDistance") String currentAbleDistance,
                                          @Field("hopeBattery") String hopeBattery,
                                          @Field("chargeDuringTime") String chargeDuringTime,
                                          @Field("chargeNo") int chargeNo,
                                          @Field("consolidation") String cli);

    @FormUrlEncoded
    @POST("/api/{version}/rp/appStation")
    g_2<RpStationData> appStation(@Path("version") String version,
                                         @Field("position[]") ArrayList<String> position,
                                         @Field("batteryType") String batteryType,
                                         @Field("consolidation") String cli);

    @FormUrlEncoded
    @POST("/api/{version}/rp/appDistance")
    g_2<RpResultData> rpDistance(@Path("version") String version,
                                        @Field("position[]") ArrayList<String> position,
                                        @Field("viaPoints[]") ArrayList<String> viaPoints,
                                        @Field("consolidation") String cli);

    @FormUrlEncoded
    @POST("/api/appLog")
    g_2<CommonData> appLog(@FieldMap HashMap<String, String> fieldMap);

    @GET("/api/tmap_auth_cb")
    g_2<TidRefreshTokenData> tidRefreshToken(@Query("refresh_token") String refreshToken,
                                             @Query("consolidation") String cli);

    @GET("/api/tmap_auth_cb")
    g_2<TidTokenData> tidAuth(@Query("code") String code, @Query("consolidation") String cli);

    @FormUrlEncoded
    @POST("/api/1/carReserv/agreement")
    g_2<CommonData> carReservAgreement(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("/api/{version}/coupon/transfer")
    g_2<CommonData> couponTransfer(@Path("version") String version,
                                          @Field("issNumber") String issNumber,
                                          @Field("orgVin") String orgVin,
                                          @Field("newVin") String newVin,
                                          @Field("consolidation") String cli);

    @GET("/api/{version}/coupon/couponBenefitCntSummary")
    g_2<CouponSummaryCntData> couponBenefitCntSummary(@Path("version") String version,
                                                             @Query("vin") String vin,
                                                             @Query("consolidation") String cli);

    @GET("/api/{version}/coupon/benefitCouponList")
    g_2<CouponData> benefitCouponList(@Path("version") String version, @Query("vin") String vin,
                                                          @Query("consolidation") String cli);

    @GET("/api/{version}/coupon/benefitCouponHistoryList")
    g_2<CouponData> benefitCouponHistoryList(@Path("version") String version,
                                                    @Query("vin") String vin,
                                                    @Query("consolidation") String cli);

    @GET("/api/{version}/etc/getBanner")
    g_2<BannerData> getBanner(@Path("version") String version, @Query("loc") String loc, @Query("brnd") String brnd,
                                     @Query("consolidation") String cli);

    @FormUrlEncoded
    @POST("/api/3/auth/checkAccount")
    g_2<AccountCheckData> checkAccount2(@FieldMap HashMap<String, String> fields);

    @POST("/api/3/auth/pwExtUpdate")
    g_2<CommonData> pwExtUpdate(@Query("consolidation") String cli);

    @FormUrlEncoded
    @POST("/api/3/auth/updateAuthToken")
    g_2<LoginData> updateAuthToken(@FieldMap HashMap<String, String> fields);

    @FormUrlEncoded
    @POST("/api/3/auth/checkDi")
    g_2<RmrkData> checkDi(@Field("authKey") String authKey, @Query("consolidation") String cli);

    @GET("/api/2/auth/checkEmail")
    g_2<CommonData> checkEmail(@Query("email") String email, @Query("consolidation") String cli);

    @POST("/api/3/auth/resetGigyaAccount")
    @FormUrlEncoded
    g_2<CommonData> resetGigyaAccount(@Field("email") String email, @Query("consolidation") String cli);

    @GET("/api/{version}/carReserv/getServiceNearList")
    g_2<AsCenterData> asCenterList(@Path("version") String version,
                                          @QueryMap HashMap<String, String> params);

    @GET("/api/{version}/carReserv/getServiceNearList")
    g_2<AsCenterData> serviceNearList(@Path("version") String version,
                                             @Query("carType") String carType,
                                             @Query("srvGubun") String srvGubun,
                                             @Query("lon") String lon,
                                             @Query("lat") String lat,
                                             @Query("consolidation") String cli);

    @GET("/api/{version}/carReserv/shareDriverList")
    g_2<VehicleSharerData> shareDriverList(@Path("version") String version,
                                                  @Query("consolidation") String cli);

    @GET("/api/4/carReserv/repairStt")
    g_2<MaintenanceStatusData> repairStt(@QueryMap HashMap<String, String> params);

    @GET("/api/{version}/carReserv/cancelReserve")
    g_2<CommonData> cancelReserve(@Path("version") String version, @Query("webRsrvNo") String webRsrvNo,
                                         @Query("vin") String vin, @Query("consolidation") String cli);

    @GET("/api/{version}/carReserv/shareDriverInsert")
    g_2<CommonData> shareDriverInsert(@Path("version") String version,
                                             @Query("hPhon") String hPhon,
                                             @Query("shareDriverId") String shareDriverId,
                                             @Query("shareDriverName") String shareDriverName,
                                             @Query("consolidation") String cli);

    @GET("/api/{version}/carReserv/shareDriverDelete")
    g_2<CommonData> shareDriverDelete(@Path("version") String version,
                                             @Query("ptnUserResnoDi") String ptnUserResnoDi,
                                             @Query("shareDriverName") String shareDriverName,
                                             @Query("consolidation") String cli);

    @GET("/api/{version}/carReserv/selectAppJoinInsuList")
    g_2<InsuData> insu(@Path("version") String version, @Query("consolidation") String cli);

    @GET("/api/4/carReserv/estiDetail")
    g_2<EstimateData> estiDetail(@QueryMap HashMap<String, String> fields);

    @GET("/api/4/carReserv/estiList")
    g_2<EstimateListData> estiList(@Query("vin") String vin, @Query("consolidation") String cli);

    @GET("/api/{version}/carReserv/reserveList")
    g_2<ReservationManageData> reserveList01(@Path("version") String version,
                                                     @Query("page") int page,
                                                     @Query("status") String status,
                                                     @Query("time") String time,
                                                     @Query("vin") String vin,
                                                     @Query("consolidation") String cli);

    @GET("/api/{version}/carReserv/reserveDetail")
    g_2<ReservationManageData> reserveDetail01(@Path("version") String version,
                                                      @Query("userId") String userId,
                                                      @Query("webRsrvNo") String webRsrvNo,
                                                      @Query("vin") String vin,
                                                      @Query("consolidation") String cli);

    @GET("/api/{version}/carReserv/repairList")
    g_2<MaintenanceData> repairList01(@Path("version") String version,
                                                   @Query("page") int page,
                                                   @Query("vin") String vin,
                                                   @Query("consolidation") String cli);

    @GET("/api/{version}/carReserv/repairDetail")
    g_2<MaintenanceDetailData> repairDetail01(@Path("version") String version,
                                                     @Query("dService") String dService,
                                                     @Query("iSeq") String iSeq,
                                                     @Query("iVehicMagic") String iVehicMagic,
                                                     @Query("consolidation") String cli);

}
