/*
 * Gson model of a list of entries, each with an optional imgUrl and emerTelNo.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName

data class InsuData(
    @SerializedName("data") val data: ArrayList<Data>
) {
    data class Data(
        @SerializedName("imgUrl") var imgUrl: String?,
        @SerializedName("emerTelNo") var emerTelNo: String?
    )
}
