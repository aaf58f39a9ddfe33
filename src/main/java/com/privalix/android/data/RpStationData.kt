/*
 * Gson model of stations, each with an optional name and its latitude and longitude kept as
 * strings.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName

data class RpStationData(
    @SerializedName("data") val data: ArrayList<Data>
) {
    data class Data(
        @SerializedName("name") var name: String?,
        @SerializedName("latitude") var latitude: String,
        @SerializedName("longitude") var longitude: String
    )
}
