/*
 * Gson model of a maintenance status response, with the same code, subCode and message wrapper as
 * the detail response around a list of Data rows. Only Data implements Serializable.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

data class MaintenanceStatusData (
        @SerializedName("code") val code: Int,
        @SerializedName("subCode") val subCode: Int,
        @SerializedName("message") val message: String,
        @SerializedName("data") val data: ArrayList<Data>
) {
    /**
     * Every field, the dates and times included, is kept as the raw JSON string, with no parsing
     * here.
     */
    data class Data(
        @SerializedName("shopNm") val shopNm: String,
        @SerializedName("rcptNo") val rcptNo: String,
        @SerializedName("vin") val vin: String,
        @SerializedName("sttCd") val sttCd: String,
        @SerializedName("sttNm") val sttNm: String,
        @SerializedName("repairStartDt") val repairStartDt: String,
        @SerializedName("repairEndDt") val repairEndDt: String,
        @SerializedName("insTm") val insTm: String
    ): Serializable
}
