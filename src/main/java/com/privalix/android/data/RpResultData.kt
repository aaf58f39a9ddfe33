/*
 * Maps a JSON response through Gson with the same code, subCode and message envelope around a Data
 * payload of totals.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName

data class RpResultData(

    @SerializedName("code")
    val code: Int,

    @SerializedName("subCode")
    val subCode: Int,

    @SerializedName("message")
    val message: String,

    @SerializedName("data")
    val data: Data
) {

    /**
     * All four totals are strings, so callers must parse them before any arithmetic.
     */
    data class Data(

        @SerializedName("totalDistance")
        val totalDistance: String,

        @SerializedName("totalTime")
        val totalTime: String,

        @SerializedName("totalFare")
        val totalFare: String,

        @SerializedName("taxiFare")
        val taxiFare: String
    )
}
