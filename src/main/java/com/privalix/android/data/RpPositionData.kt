/*
 * Maps a JSON response through Gson: the status fields code, subCode and message wrap a nested
 * Data payload.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName

data class RpPositionData(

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
     * endX and endY arrive as strings, not numbers, next to a boolean flag.
     */
    data class Data(

        @SerializedName("endX")
        val endX: String,

        @SerializedName("endY")
        val endY: String,

        @SerializedName("flag")
        val flag: Boolean
    )
}
