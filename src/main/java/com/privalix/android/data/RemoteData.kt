/*
 * Holds a Gson-parsed response whose code, subCode and message envelope carries one data object
 * rather than an array.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName

// 공지사항
data class RemoteData (
    @SerializedName("code") val code : Int,
    @SerializedName("subCode") val subCode : Int,
    @SerializedName("message") val message : String,
    @SerializedName("data") val data: Data
){
    /**
     * The JSON key id is read into notificationId, while action, srp and target keep their JSON
     * names.
     */
    data class Data(
        @SerializedName("id") var notificationId: String,
        @SerializedName("action") var action : String,
        @SerializedName("srp") var srp: String,
        @SerializedName("target") var target : String
    )
}
