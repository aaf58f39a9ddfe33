/*
 * Holds a Gson-parsed token response, mapping each snake_case JSON key onto a property of the same
 * name.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName

data class TidTokenData(
    @SerializedName("access_token")
    val access_token : String,
    @SerializedName("token_type")
    val token_type : String,
    @SerializedName("expires_in")
    val expires_in : Int,
    @SerializedName("refresh_token")
    val refresh_token: String,
    @SerializedName("id_token")
    val id_token: String,
)
