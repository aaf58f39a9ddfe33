/*
 * Holds a Gson-parsed response whose code, subCode and message envelope carries one object with a
 * GPS position and an update time.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName

//차량단말정보조회
data class RemoteMyCarData (
    @SerializedName("code") val code : Int,
    @SerializedName("subCode") val subCode : Int,
    @SerializedName("message") val message : String,
    @SerializedName("data") val data: Data
){
    /**
     * The JSON key id fills notificationId, and the coordinates and lastUpdateTime stay strings,
     * so callers must parse them before using them as numbers or times.
     */
    data class Data(
        @SerializedName("id") var notificationId : String,
        @SerializedName("gpsLatitude") var gpsLatitude : String,
        @SerializedName("gpsLongitude") var gpsLongitude : String,
        @SerializedName("lastUpdateTime") var lastUpdateTime : String
    )
}
