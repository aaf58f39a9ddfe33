/*
 * Models a JSON response as Gson-mapped Kotlin classes: an envelope of two integer codes and a
 * message that wraps a single user profile record. Parsing fills the outer class and its nested
 * Data class together in one pass.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName fixes the JSON key Gson matches, so a property can be renamed freely, while
 * editing an annotation string changes which key is read or written.
 */
data class UserInfoData(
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
     * Postal codes and addresses come in two-part pairs and telephone numbers in three-part
     * groups, kept as separate Strings. All fields are var, so the record can be edited after
     * parsing. The Yn and isEmailAccount values stay Strings, so checks must compare the exact
     * text received.
     */
    data class Data(
        @SerializedName("userid")
        var userId: String,
        @SerializedName("uName")
        var name: String,
        @SerializedName("uBirth")
        var birthDay: String,
        @SerializedName("uBirthType")
        var birthType: String,
        @SerializedName("uEmail")
        var email: String,
        @SerializedName("uZip1")
        var zip01: String,
        @SerializedName("uZip2")
        var zip02: String,
        @SerializedName("uAdd1")
        var address01: String,
        @SerializedName("uAdd2")
        var address02: String,
        @SerializedName("uTel1")
        var tel01: String,
        @SerializedName("uTel2")
        var tel02: String,
        @SerializedName("uTel3")
        var tel03: String,
        @SerializedName("uCZip1")
        var zipJob01: String,
        @SerializedName("uCZip2")
        var zipJob02: String,
        @SerializedName("uCAdd1")
        var addressJob01: String,
        @SerializedName("uCAdd2")
        var addressJob02: String,
        @SerializedName("uCTel1")
        var telJob01: String,
        @SerializedName("uCTel2")
        var telJob02: String,
        @SerializedName("uCTel3")
        var telJob03: String,
        @SerializedName("uHtel1")
        var mobile01: String,
        @SerializedName("uHtel2")
        var mobile02: String,
        @SerializedName("uHtel3")
        var mobile03: String,
        @SerializedName("cDmLocation")
        var connectAddress: String,
        @SerializedName("cSmsYn")
        var smsYn: String,
        @SerializedName("cEmailYn")
        var emailYn: String,
        @SerializedName("uTelYn")
        var telYn: String,
        @SerializedName("isEmailAccount")
        var isEmailAccount: String,
        @SerializedName("uAddrYn")
        var postYn: String
    )
}
