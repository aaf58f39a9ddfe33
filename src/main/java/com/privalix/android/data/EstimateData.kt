/*
 * Gson models for a single estimate response: a code, subCode and message envelope wraps a Data
 * payload of owner details, part and labor lines, VAT and a total. Only the nested classes
 * implement Serializable, so Data can be serialized without the envelope.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

data class EstimateData(@SerializedName("code") val code: Int,
                        @SerializedName("subCode") val subCode: Int,
                        @SerializedName("message") val message: String,
                        @SerializedName("data") val data: Data
) {
    data class Data(@SerializedName("carOwnerInfo") val carOwnerInfo: CarOwnerInfo,
                    @SerializedName("laborRateTp") val laborRateTp: String,
                    @SerializedName("estiParts") val estiParts: ArrayList<PARTS>?,
                    @SerializedName("estiLabor") val estiLabor: ArrayList<PARTS>?,
                    @SerializedName("vat") val vat: Int,
                    @SerializedName("estiTotal") val estiTotal: Int
        ) : Serializable {

        data class CarOwnerInfo(@SerializedName("carName") val carName: String,
                                @SerializedName("mile") val mile: String,
                                @SerializedName("outyear") val outyear: String,
                                @SerializedName("vin") val vin: String
            ) : Serializable

        data class PARTS(@SerializedName("nm") val nm: String,
                         @SerializedName("price") val price: Int
            ) : Serializable
    }
}
