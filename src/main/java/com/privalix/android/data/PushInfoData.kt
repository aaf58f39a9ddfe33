/*
 * Holds a push settings response parsed by Gson: a code, a sub-code and a message around one Data
 * object with a main notification flag, five detail flags, a badge count and a location-use flag.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName

//푸쉬관리 데이터
data class PushInfoData(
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
     * Each flag stays as the raw String from the JSON, not a Boolean, so callers must compare the
     * value themselves. Only badgeCnt is numeric.
     */
    data class Data(
        @SerializedName("notiSetYn")
        val notiSetYn: String,
        @SerializedName("dtlNotiSet1Yn")
        val dtlNotiSet1Yn: String,
        @SerializedName("dtlNotiSet2Yn")
        val dtlNotiSet2Yn: String,
        @SerializedName("dtlNotiSet3Yn")
        val dtlNotiSet3Yn: String,
        @SerializedName("dtlNotiSet4Yn")
        val dtlNotiSet4Yn: String,
        @SerializedName("dtlNotiSet5Yn")
        val dtlNotiSet5Yn: String,
        @SerializedName("badgeCnt")
        val badgeCnt: Int,
        @SerializedName("locInfoUseYn")
        val locInfoUseYn: String
    )
}
