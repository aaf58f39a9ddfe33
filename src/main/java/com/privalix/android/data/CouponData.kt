/*
 * Describes a JSON response, parsed with Gson, where code, subCode and message wrap a list of
 * coupon records. Each record stores its identifiers, dates and flag-like values as raw strings.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

data class CouponData(
    @SerializedName("code") val code : Int,
    @SerializedName("subCode") val subCode : Int,
    @SerializedName("message") val message : String,
    @SerializedName("data") val data: ArrayList<CouponData.Data>
) : Serializable {
    /**
     * Data must also be Serializable. Java serialization of CouponData walks into the data list
     * and throws NotSerializableException on any element that is not serializable. Gson fills
     * fields by reflection, so a non-null String here can still hold null if the key is missing.
     */
    data class Data(
        @SerializedName("couponIssNumber")
        var couponIssNumber: String,
        @SerializedName("useStr")
        var useStr: String?,
        @SerializedName("beneNumber")
        var beneNumber: String,
        @SerializedName("remainPeriod")
        var remainPeriod: String?,
        @SerializedName("condition")
        var condition: String?,
        @SerializedName("applyCarYn")
        var applyCarYn: String?,
        @SerializedName("useDate")
        var useDate: String?,
        @SerializedName("endDate")
        var endDate: String,
        @SerializedName("name")
        var name: String,
        @SerializedName("type")
        var type: String,
        @SerializedName("unitType")
        var unitType: String,
        @SerializedName("startDate")
        var startDate: String,
        @SerializedName("couponAssYn")
        var couponAssYn: String?,
        @SerializedName("couponUserTempl")
        var couponUserTempl: String?
    ) : Serializable
}
