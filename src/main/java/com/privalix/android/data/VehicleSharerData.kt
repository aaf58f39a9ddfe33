/*
 * Gson model of the people a vehicle is shared with, each with ptnUserResnoDi, uName, a
 * registration date and hPhon.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName

data class VehicleSharerData(
    @SerializedName("data") val data: ArrayList<Data>
) {
    data class Data(
        @SerializedName("ptnUserResnoDi") var ptnUserResnoDi: String,
        @SerializedName("uName") var uName: String,
        @SerializedName("regDate") var regDate: String,
        @SerializedName("hPhon") var hPhon: String
    )
}
