/*
 * Gson maps a response with code, sub-code, message and one nested object, not a list, under its
 * data key.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName

data class RmrkData (
    @SerializedName("code") val code: Int,
    @SerializedName("subCode") val subCode: Int,
    @SerializedName("message") val message: String,

    @SerializedName("data") val data: Data
) {
    data class Data (
        @SerializedName("rmkrAgree") val rmkrAgree: String
    )
}
