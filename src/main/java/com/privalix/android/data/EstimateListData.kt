/*
 * Gson model for an estimate list response: the same code, subCode and message envelope, with data
 * holding one Serializable Data summary per estimate.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

data class EstimateListData(@SerializedName("code") val code: Int,
                            @SerializedName("subCode") val subCode: Int,
                            @SerializedName("message") val message: String,
                            @SerializedName("data") val data: ArrayList<Data>
){
    data class Data(@SerializedName("shopCd") val shopCd: String,
                    @SerializedName("shopNm") val shopNm: String,
                    @SerializedName("estiNo") val estiNo: String,
                    @SerializedName("estiDate") val estiDate: String,
                    @SerializedName("repairType") val repairType: String,
                    @SerializedName("amtTotal") val amtTotal: String,
                    @SerializedName("rateVehiTp") val rateVehiTp: String,
                    @SerializedName("insTm") val insTm: String,
                    @SerializedName("updTm") val updTm: String
    ) : Serializable
}
