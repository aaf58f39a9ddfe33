/*
 * Gson fills these read-only classes from a JSON response holding a code, sub-code, message and a
 * list of date entries.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class ReserveDateData (
    @SerializedName("code") val code: Int,
    @SerializedName("subCode") val subCode: Int,
    @SerializedName("message") val message: String,

    @SerializedName("data") val data: ArrayList<Data>
) {
    /**
     * One entry per date and work kind, giving capacity and applied counts.
     */
    data class Data (
        @SerializedName("date") val date: String,
        @SerializedName("workKind") val workKind: String,
        @SerializedName("capaCnt") val capaCnt: Int,
        @SerializedName("applyCnt") val applyCnt: Int
    )
}
