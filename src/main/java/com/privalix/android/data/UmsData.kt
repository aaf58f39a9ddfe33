/*
 * Models a Gson-parsed response envelope that carries a numeric code, a sub-code and a message
 * alongside a nested customer and vehicle record.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName

data class UmsData(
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
     * The record's properties are mutable and can be changed after parsing. Every property is
     * nullable except phoneNm, the only non-null one.
     */
    data class Data(
        @SerializedName("custNm")
        var custNm : String?,
        @SerializedName("postAddr")
        var postAddr : String?,
        @SerializedName("postAddrDetail")
        var postAddrDetail : String?,
        @SerializedName("phoneNm")
        var phoneNm : String,
        @SerializedName("email")
        var email : String?,
        @SerializedName("vin")
        var vin : String?,
        @SerializedName("contractNo")
        var contractNo : String?,
        @SerializedName("di")
        var di : String?,
        @SerializedName("carNo")
        var carNo : String?,
        @SerializedName("freeCommitStDt")
        var freeCommitStDt : String?,
        @SerializedName("createId")
        var createId : String?
    )
}
