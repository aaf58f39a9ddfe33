/*
 * Mutable, Serializable charge settings under Gson keys; four values are declared as non-null
 * strings, while charge time and charger type may be null.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class RpChargeSettingData (
    @SerializedName("fullChargeValue") var fullChargeValue: String,
    @SerializedName("startMileValue") var startMileValue: String,
    @SerializedName("startBatteryValue") var startBatteryValue: String,
    @SerializedName("batteryValue") var batteryValue: String,
    @SerializedName("chargeTime") var chargeTime: String?,
    @SerializedName("chargerType") var chargerType: String?
): Serializable
