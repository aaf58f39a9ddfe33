/*
 * Holds a response parsed by Gson: a numeric code, a message and an array of part entries, each
 * with a service type, a parent code, a code, a name and an optional price.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PartsListData (
    @SerializedName("code")
    val code: Int,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: Array<Data>
){
    /**
     * Price is nullable, so an entry without it still parses. Every field is a var, so callers can
     * change it in place. isChecked starts as false.
     */
    data class Data (
        @SerializedName("servicetype")
        var servicetype: String,
        @SerializedName("parentcode")
        var parentcode: String,
        @SerializedName("code")
        var code: String,
        @SerializedName("codename")
        var codename: String,
        @SerializedName("price")
        var price : Int?,
        @SerializedName("")
        var isChecked: Boolean = false
    ): Serializable
}
