/*
 * Holds a Gson-parsed response whose code, subCode and message wrap an array of area count
 * entries.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName

/* RegionData 2 */

data class Region02Data (
    @SerializedName("code") val code : Int,
    @SerializedName("subCode") val subCode : Int,
    @SerializedName("message") val message : String,
    @SerializedName("data") val data : Array<Data>

){
    /**
     * The JSON key asrArea2 fills asrArea, and count stays a string.
     */
    data class Data (
        @SerializedName("count") var count: String,
        @SerializedName("asrArea2") var asrArea: String
    )
}
