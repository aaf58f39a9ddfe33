/*
 * Gson model of manual files, each with a file name, a model, a URL and depth levels. isExist has
 * no @SerializedName, so Gson matches it by its field name and leaves it false when the JSON lacks
 * it.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VehicleManual(
    @SerializedName("data") val data: List<Data>
) {
    data class Data(
        @SerializedName("fileName") var fileName: String,
        @SerializedName("modelCode") var modelCode: String?,
        @SerializedName("depth1") var depth1: String,
        @SerializedName("depth2") var depth2: String?,
        @SerializedName("model") var model: String,
        @SerializedName("url") var url: String,
        var isExist: Boolean
    ) : Serializable
}
