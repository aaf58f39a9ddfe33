/*
 * Gson model of a response that has only status codes and a message, with no data.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName

data class CommonData (
    @field:SerializedName("code")
    val code: Int,
    @field:SerializedName("subCode")
    val subCode: Int,

    @field:SerializedName("message")
    val message: String
)
