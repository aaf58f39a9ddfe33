/*
 * Gson model of a response whose data is one object holding the vehicle readings.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName

data class CockpitData (
    @field:SerializedName("code")
    val code: Int,
    @field:SerializedName("subCode")
    val subCode: Int,

    @field:SerializedName("message")
    val message: String,
    @field:SerializedName("data")
    val data: Data
){
    /**
     * All readings are Strings, so callers must parse fuelQuantity, fuelAutonomy and totalMileage
     * before doing any arithmetic.
     */
    data class Data (
        @field:SerializedName("id")
        var id: String,
        @field:SerializedName("fuelQuantity")
        var fuelQuantity: String,
        @field:SerializedName("fuelAutonomy")
        var fuelAutonomy: String,
        @field:SerializedName("totalMileage")
        var totalMileage: String
    )
}
