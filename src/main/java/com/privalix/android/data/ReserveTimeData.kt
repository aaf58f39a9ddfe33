/*
 * Gson fills these read-only classes from a JSON response holding a code, sub-code, message and a
 * list of hour entries.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class ReserveTimeData (
    @SerializedName("code") val code: Int,
    @SerializedName("subCode") val subCode: Int,
    @SerializedName("message") val message: String,

    @SerializedName("data") val data: ArrayList<Data>
) {
    /**
     * Each entry ties an hour string and team code to capacity and applied counts.
     */
    data class Data (
        @SerializedName("capaCnt") val capaCnt: Int,
        @SerializedName("applyCnt") val applyCnt: Int,
        @SerializedName("hour") val hour: String,
        @SerializedName("laborTeamCd") val laborTeamCd: String
    )
}
