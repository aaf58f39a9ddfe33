/*
 * Holds a server response read by Gson. It has a status envelope (code, subCode, message) and a
 * list of records under the JSON key "data". Each field's JSON key comes from its
 * @field:SerializedName annotation, not from the Kotlin property name, so a property can be
 * renamed without changing the wire format only if the annotation stays. Only the nested Data type
 * implements Serializable.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

/**
 * Equality and hashCode come from the data class and include the whole records list, so two
 * responses are equal only if every record matches in order.
 */
data class MaintenanceData(
    @field:SerializedName("code")
    val code: Int,
    @field:SerializedName("subCode")
    val subCode: Int,
    @field:SerializedName("message")
    val message: String,
    @field:SerializedName("data")
    val data: ArrayList<MaintenanceData.Data>

) {

    /**
     * Only totcnt, amtVat and amtTotalRevenue are Int. Every other field, including mileage and
     * date-like values, is a String, so any arithmetic or date comparison on those fields needs
     * parsing first.
     */
    data class Data(
        @field:SerializedName("totcnt")
        val totcnt: Int,
        @field:SerializedName("TParts")
        val tParts: String,
        @field:SerializedName("carModelS")
        val carModelS: String,
        @field:SerializedName("IVehicMagic")
        val iVehicMagic: String,
        @field:SerializedName("COutlet")
        val cOutlet: String,
        @field:SerializedName("DCarYear")
        val dCarYear: String,
        @field:SerializedName("amtCurrentMilage")
        val amtCurrentMilage: String,
        @field:SerializedName("TLabor")
        val tLabor: String,
        @field:SerializedName("asrName")
        val asrName: String,
        @field:SerializedName("NCustomer")
        val nCustomer: String,
        @field:SerializedName("CDeletedFlag")
        val cDeletedFlag: String,
        @field:SerializedName("CSaletype")
        val cSaletype: String,
        @field:SerializedName("DService")
        val dService: String,
        @field:SerializedName("rnum")
        val rnum: String,
        @field:SerializedName("IVehicRegno")
        val iVehicRegno: String,
        @field:SerializedName("DServiceF")
        val dServiceF: String,
        @field:SerializedName("CSmModel")
        val cSmModel: String,
        @field:SerializedName("IResnoDi")
        val iResnoDi: String,
        @field:SerializedName("ISeq")
        val iSeq: String,
        @field:SerializedName("IYyyymmdd")
        val iYyyymmdd: String,
        @field:SerializedName("amtVat")
        val amtVat: Int,
        @field:SerializedName("amtTotalRevenue")
        val amtTotalRevenue: Int,
        @field:SerializedName("carModel")
        val carModel: String
    ): Serializable {

    }
}
