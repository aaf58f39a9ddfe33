/*
 * Gson model of schedule entries, each with idx, an activated flag, a ready-at time and optional
 * days of week; entries are Serializable so one can be put in a Bundle.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class HvacScheduleData(
    @SerializedName("data") val data: ArrayList<Data>
) {
    data class Data(
        @SerializedName("idx") var idx: Int,
        @SerializedName("activated") var activated: String,
        @SerializedName("readyAtTime") var readyAtTime: String,
        @SerializedName("dayOfWeeks") var dayOfWeeks: Array<Int>?
    ) : Serializable
}
