/*
 * Gson maps a response onto a code, a sub-code, a message and a nested object holding only vpid.
 */
package com.privalix.android.eCommerce.data

import com.google.gson.annotations.SerializedName

data class ECommerceData (
    @SerializedName("code") val code: Int,
    @SerializedName("subCode") val subCode: Int,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: Data
) {
    data class Data (
        @SerializedName("vpid") var vpid: String
    )
}
