/*
 * Describes the JSON shape of a maintenance detail response for Gson: a status wrapper with code,
 * subCode and message around a list of Data entries, each pairing one RepairInfo with part and
 * labor line items. Only Data and its nested types implement Serializable, not the outer wrapper.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

data class MaintenanceDetailData(
        @SerializedName("code") val code: Int,
        @SerializedName("subCode") val subCode: Int,
        @SerializedName("message") val message: String,
        @SerializedName("data") val data: ArrayList<Data>
) {

    /**
     * The partDetail and laborDetail arrays both map to the same Detail type, so part and labor
     * lines are told apart only by which list holds them.
     */
    data class Data(
            @SerializedName("repairInfo") val repairInfo: RepairInfo,
            @SerializedName("partDetail") val partDetailList: ArrayList<Detail>,
            @SerializedName("laborDetail") val laborDetailList: ArrayList<Detail>
    ): Serializable{
        data class RepairInfo(
                @SerializedName("mile") val mile: String,
                @SerializedName("DServiceF") val dServiceF: String,
                @SerializedName("repairCost") val repairCost: Int,
                @SerializedName("DService") val dService: String,
                @SerializedName("asrName") val asrName: String,
                @SerializedName("TLabor") val tLabor: String,
                @SerializedName("CSaletypeNm") val cSaletypeNm: String,
                @SerializedName("carModel") val carModel: String
        ): Serializable

        data class Detail(
                @SerializedName("TPlDesc") val tPlDesc: String,
                @SerializedName("amtQuantity") val amtQuantity: Int,
                @SerializedName("amtServiceValue") val amtServiceValue: Int
        ): Serializable
    }
}
