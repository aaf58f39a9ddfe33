/*
 * Holds a Gson-parsed response whose data carries a single status entry.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName

data class EngineStatusData(
    @SerializedName("code") val code : Int,
    @SerializedName("subCode") val subCode : Int,
    @SerializedName("message") val message : String,
    @SerializedName("data") val data : Data
) {
    /**
     * The JSON key id maps to notificationId and details maps to datails. This inner code is a
     * String, unlike the Int code of the outer response.
     */
    data class Data(
        @SerializedName("id") var notificationId: String,
        @SerializedName("details") var datails: String,
        @SerializedName("code") var code: String
    )
}
