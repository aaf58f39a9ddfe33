/*
 * Gson model of an account check reply, whose data object holds a login code and a token.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName

data class AccountCheckData(
    @SerializedName("data") val data: Data
) {
    data class Data(
        @SerializedName("loginCode") var loginCode: String,
        @SerializedName("token") var token: String
    )
}
