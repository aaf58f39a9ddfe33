/*
 * Holds the JSON shape of a vehicle-list response, which Gson maps field by field into
 * VehiclesData and its nested classes. Each property takes its value from the JSON key in its
 * @SerializedName annotation, so Kotlin names can be renamed freely while the annotation strings
 * must keep matching the server keys. A top-level code and message go with a list of Data entries,
 * and each entry nests Owner, Owin, RepairData and an optional BatteryStatus. Apart from code,
 * only the counters and battery values are typed as Int; every flag and date arrives as a String.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

/**
 * Response wrapper that does not implement Serializable, unlike the classes nested in it, so Java
 * serialization applies to single Data entries and not to the whole response.
 */
data class VehiclesData(
        @SerializedName("code")
        val code: Int,

        @SerializedName("message")
        val message: String,

        @SerializedName("data")
        val data: ArrayList<Data>
) {

    /**
     * One vehicle entry, whose isApproval property is filled from the "status" key rather than a
     * key of the same name. All properties are var, and the data-class equals and hashCode use
     * every one of them, so an entry changed after being put in a hash set or used as a map key
     * won't be found there again. Serializable works here only because every nested type and
     * ArrayList are serializable as well; a new property of a non-serializable type would make
     * serialization throw NotSerializableException.
     */
    data class Data(

            @SerializedName("exteriorColor")
            var exteriorColor: String?,

            @SerializedName("isConnectedCar")
            var isConnectedCar: String?,

            @SerializedName("carName")
            var carName: String,

            @SerializedName("mile")
            var mile: String,

            @SerializedName("exteriorColorName")
            var exteriorColorName: String?,

            @SerializedName("modelCode")
            var modelCode: String,

            @SerializedName("mcode")
            var mcode: String,

            @SerializedName("fuelCd")
            var fuelCd: String,

            @SerializedName("vin")
            var vin: String,

            @SerializedName("vehicRegno")
            var vehicRegno: String?,

            @SerializedName("vehicleImgUrl")
            var vehicleImgUrl: String?,

            @SerializedName("profileImgUrl")
            var profileImgUrl: String?,

            @SerializedName("alias")
            var alias: String?,

            @SerializedName("isOtpVerified")
            var isOtpVerified: String?,

            @SerializedName("status")
            var isApproval: String?,

            @SerializedName("outyear")
            var outyear: String,

            @SerializedName("services")
            var services: ArrayList<String>,

            @SerializedName("isPrivacyMode")
            var isPrivacyMode: String,

            @SerializedName("pbo")
            var pbo: String,

            @SerializedName("owner")
            var owner: Owner,

            @SerializedName("owin")
            var owin: Owin,

            @SerializedName("isSharedCar")
            var isSharedCar: String?,

            @SerializedName("hasElecEngine")
            var hasElecEngine: String?,

            @SerializedName("happycareContractable")
            var happycareContractable: String?,

            @SerializedName("umsCheckDi")
            var umsCheckDi: String,

            @SerializedName("repairInfo")
            var repairInfo: RepairData,

            @SerializedName("pinSet")
            var pinSet: String,

            @SerializedName("nearestChargeSchedule")
            var nearestChargeSchedule: String,

            @SerializedName("nearestHvacSchedule")
            var nearestHvacSchedule: String,

            @SerializedName("batteryStatus")
            var batteryStatus: BatteryStatus?,

            @SerializedName("gGurStr")
            var gGurStr: String,

            @SerializedName("gGurDate")
            var gGurDate: String?,

            @SerializedName("gGurRemain")
            var gGurRemain: String,

            @SerializedName("pGurStr")
            var pGurStr: String,

            @SerializedName("pGurDate")
            var pGurDate: String,

            @SerializedName("pGurRemain")
            var pGurRemain: String,

            @SerializedName("useRciYn")
            var useRciYn: String

    ) : Serializable

    /**
     * Contact values come split into three numbered parts per prefix (uTel1 to uTel3, uHtel1 to
     * uHtel3), and only the third part of each group is declared non-null, so callers must
     * null-check the first two before joining them.
     */
    data class Owner(
            @SerializedName("uTel1")
            var uTel1: String?,

            @SerializedName("uTel2")
            var uTel2: String?,

            @SerializedName("uTel3")
            var uTel3: String,

            @SerializedName("uHtel1")
            var uHtel1: String?,

            @SerializedName("uHtel2")
            var uHtel2: String?,

            @SerializedName("uHtel3")
            var uHtel3: String,

            @SerializedName("uName")
            var uName: String?,

            @SerializedName("userid")
            var userid: String
    ) : Serializable

    /**
     * Dates, including the D-day value, stay as strings, so any date arithmetic must parse them
     * first; the three counts are Int and can be compared directly.
     */
    data class RepairData(
            @SerializedName("lastestRepairDate")
            var lastestRepairDate: String?,

            @SerializedName("shareDriverRepresentName")
            var shareDriverRepresentName: String?,

            @SerializedName("reserveDate")
            var reserveDate: String,

            @SerializedName("recallCount")
            var recallCount: Int,

            @SerializedName("shareDriverTotalCount")
            var shareDriverTotalCount: Int,

            @SerializedName("consumeCnt")
            var consumeCnt: Int,

            @SerializedName("consumeRecDt")
            var consumeRecDt: String,

            @SerializedName("consumeRecDtDDay")
            var consumeRecDtDDay: String
    ) : Serializable

    /**
     * Declared nullable in Data, so a vehicle without this object has a null batteryStatus.
     * Charging and plug states are integer codes here, while chargingRemainingTime stays a string.
     */
    data class BatteryStatus(
            @SerializedName("chargingRemainingTime")
            var chargingRemainingTime: String,

            @SerializedName("chargingStatus")
            var chargingStatus: Int,

            @SerializedName("id")
            var id: String,

            @SerializedName("batteryAutonomy")
            var batteryAutonomy: Int,

            @SerializedName("plugStatus")
            var plugStatus: Int,

            @SerializedName("batteryLevel")
            var batteryLevel: Int
    ) : Serializable

    /**
     * Both values are nullable and may be missing independently, so each needs its own null check.
     */
    data class Owin(
            @SerializedName("isOwin")
            var isOwin: String?,

            @SerializedName("owinLink")
            var owinLink: String?
    ) : Serializable
}
