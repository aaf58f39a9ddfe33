/*
 * Gson model of a token refresh reply: the access token, its token type and expires_in.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName

data class TidRefreshTokenData(
    @SerializedName("access_token")
    val access_token : String,
    @SerializedName("token_type")
    val token_type : String,
    @SerializedName("expires_in")
    val expires_in : Int,
)
