/*
 * Maps a login response JSON with Gson: an envelope carrying code, subCode and message wraps a
 * nested Data record with the auth token, login code and account details. Gson matches fields by
 * each SerializedName key, not by the Kotlin property name.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName

/**
 * The envelope's data property is typed non-null.
 */
data class LoginData(
    @SerializedName("code") val code: Int,
    @SerializedName("subCode") val subCode: Int,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data : Data,
) {

    /**
     * Fields are var, so they can be reassigned after parsing. Only personId, testToken,
     * ownerStatus and popYn are declared nullable. Flags such as hasRsmCar stay strings rather
     * than booleans.
     */
    data class Data(
            @SerializedName("authToken") var authToken : String,
            @SerializedName("loginCode") var loginCode : Int,
            @SerializedName("personId") var personId : String?,
            @SerializedName("rmkrAgree") var rmkrAgree : String,
            @SerializedName("gigyaRegistered") var gigyaRegistered : String,
            @SerializedName("email") var userEmail : String,
            @SerializedName("username") var userName : String,
            @SerializedName("userid") var userid : String,
            @SerializedName("uTel") var uTel : String,
            @SerializedName("uHtel") var uHtel : String,
            @SerializedName("gigyaId") var gigyaId : String,
            @SerializedName("gigyaVerified") var gigyaVerified : String,
            @SerializedName("testToken") var testToken : String?,
            @SerializedName("hasRsmCar") var hasRsmCar : String,
            @SerializedName("hasRnwCar") var hasRnwCar : String,
            @SerializedName("ownerStatus") var ownerStatus : String?,
            @SerializedName("popYn") var popYn : String?,
    )
}
