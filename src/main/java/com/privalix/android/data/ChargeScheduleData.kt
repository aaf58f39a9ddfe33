/*
 * Gson model of a schedule response: status codes, a message and a list of schedule entries, each
 * field read from the JSON key named in its annotation.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ChargeScheduleData (
    @field:SerializedName("code")
    val code: Int,
    @field:SerializedName("subCode")
    val subCode: Int,

    @field:SerializedName("message")
    val message: String,
    @field:SerializedName("data")
    val data: ArrayList<Data>
) {
    /**
     * Entries are mutable and Serializable, and startTime, duration and dayOfWeeks may be null;
     * equals compares dayOfWeeks by array reference, not contents.
     */
    data class Data(
        @field:SerializedName("idx")
        var idx: Int,
        @field:SerializedName("activated")
        var activated: String,
        @field:SerializedName("startTime")
        var startTime: String?,
        @field:SerializedName("duration")
        var duration: Int?,
        @field:SerializedName("dayOfWeeks")
        var dayOfWeeks: Array<Int?>?

    ) : Serializable
}
