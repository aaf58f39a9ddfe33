/*
 * Holds one route entry parsed by Gson, with every field nullable so that absent JSON keys leave
 * nulls.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName

/**
 * Property startBattryValue still binds to the JSON key startBatteryValue through its annotation,
 * and var fields may be reassigned after parsing.
 */
data class RpRouteDetailData(

    @SerializedName("startBatteryValue")
    var startBattryValue: String?,

    @SerializedName("batteryValue")
    var batteryValue: String?,

    @SerializedName("chargeBatteryValue")
    var chargeBatteryValue: String?,

    @SerializedName("name")
    val name: String?,

    @SerializedName("distance")
    var distance: String?,

    @SerializedName("chargeTime")
    val chargeTime: String?,

    @SerializedName("stationInfo")
    val stationInfo: RpStationData.Data?
)
