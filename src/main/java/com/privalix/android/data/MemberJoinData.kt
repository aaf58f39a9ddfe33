/*
 * Gson model of a join reply: a code, a subCode and a message.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName

data class MemberJoinData(
    @SerializedName("code") val code: Int,
    @SerializedName("subCode") val subCode: Int,
    @SerializedName("message") val message: String
)
