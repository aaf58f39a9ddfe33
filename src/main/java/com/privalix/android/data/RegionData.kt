/*
 * Holds a Gson-parsed response whose code, subCode and message wrap an array of area count entries
 * that each carry an order field.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName

/* RegionData 1 */

data class RegionData(
    @SerializedName("code") val code : Int,
    @SerializedName("subCode") val subCode : Int,
    @SerializedName("message") val message : String,
    @SerializedName("data") val data : Array<Data>
){
    /**
     * The JSON key asrArea1 fills asrArea, and ord and count arrive as strings.
     */
    data class Data(
        @SerializedName("ord") var ord: String,
        @SerializedName("count") var count: String,
        @SerializedName("asrArea1") var asrArea: String
    )
}
