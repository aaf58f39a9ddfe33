/*
 * Gson model of a reply whose data is a VehiclesData battery status.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName

data class BatteryData(
    @SerializedName("data") val data: VehiclesData.BatteryStatus
)
