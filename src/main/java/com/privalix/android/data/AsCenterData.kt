/*
 * Models a JSON response that Gson fills by the @SerializedName keys: a top-level code, subCode
 * and message plus a list of Data records, each describing one center through name, address parts,
 * phone and fax parts, coordinates and service fields. Data implements Serializable and adds two
 * derived views of its phone fields, a formatted number and a flag for whether a first phone part
 * is present.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

/**
 * code and subCode are kept as plain Ints and nothing here interprets them; data holds the Data
 * entries in the order they were parsed.
 */
data class AsCenterData(
        @SerializedName("code") val code: Int,
        @SerializedName("subCode") val subCode: Int,
        @SerializedName("message") val message: String,
        @SerializedName("data") val data: ArrayList<Data>
) {
    /**
     * Every field is read-only except distance, a var String that can be reassigned after parsing;
     * coordinates come both as Strings (assLat, assLon) and as Longs (mapX, mapY).
     */
    data class Data(
        @SerializedName("distance") var distance: String,
        @SerializedName("asrName") val asrName: String,
        @SerializedName("asrAddr") val asrAddr: String,
        @SerializedName("asrAddr1") val asrAddr1: String,
        @SerializedName("asrAddr2") val asrAddr2: String,
        @SerializedName("asrAddrRoad") val asrAddrRoad: String,
        @SerializedName("asrGubun") val asrGubun: String,
        @SerializedName("asrStatus") val asrStatus: String,
        @SerializedName("asrRegDate") val asrRegDate: String,
        @SerializedName("asrRefCode") val asrRefCode: String,
        @SerializedName("asrCode") val asrCode: Int,
        @SerializedName("asrType") val asrType: String,
        @SerializedName("asrTel1") val asrTel1: String,
        @SerializedName("asrTel2") val asrTel2: String,
        @SerializedName("asrTel3") val asrTel3: String,
        @SerializedName("asrFax1") val asrFax1: String,
        @SerializedName("asrFax2") val asrFax2: String,
        @SerializedName("asrFax3") val asrFax3: String,
        @SerializedName("asrArea1") val asrArea1: String,
        @SerializedName("asrArea2") val asrArea2: String,
        @SerializedName("asrZip1") val asrZip1: String,
        @SerializedName("asrZip2") val asrZip2: String,
        @SerializedName("asrShortNm") val asrShortNm: String,
        @SerializedName("assLat") val assLat: String,
        @SerializedName("assLon") val assLon: String,
        @SerializedName("assAsacod") val assAsacod: Int,
        @SerializedName("assAslcod") val assAslcod: Int,
        @SerializedName("elv") val elv: String,
        @SerializedName("sido") val sido: String,
        @SerializedName("gugun") val gugun: String,
        @SerializedName("dong") val dong: String,
        @SerializedName("holidyTxt") val holidyTxt: String,
        @SerializedName("mapX") val mapX: Long,
        @SerializedName("mapY") val mapY: Long,
        @SerializedName("newZipcode") val newZipcode: String,
        @SerializedName("ri") val ri: String,
        @SerializedName("srvGubun") val srvGubun: String,
        @SerializedName("srvGubunSort") val srvGubunSort: String,
        @SerializedName("svrType") val svrType: String,
        @SerializedName("serviceType1") val serviceType1: String,
        @SerializedName("serviceType2") val serviceType2: String,
        @SerializedName("masterYn") val masterYn: String,
        @SerializedName("capaYn") val capaYn: String,
        @SerializedName("promotion") val promotion: String?,
        @SerializedName("gongim") val gongim: String,
        @SerializedName("svcType") val svctype: String): Serializable {

        // Gson sets fields by reflection, so asrTel3 can hold null despite its non-null type when
        // the key is absent or null, and the check picks the two-part form then.
        fun getTel(isColon: Boolean): String =
                if (asrTel3 != null) {
                    // With isColon true the parts are joined by hyphens, otherwise run together:
                    // "02", "123", "4567" gives "02-123-4567" or "021234567".
                    if (isColon) "$asrTel1-$asrTel2-$asrTel3" else "$asrTel1$asrTel2$asrTel3"
                } else {
                    // Three-part number without its last part: "02", "123" gives "02-123" or
                    // "02123".
                    if (isColon) "$asrTel1-$asrTel2" else "$asrTel1$asrTel2"
                }

        // True whenever asrTel1 is anything other than the empty string; asrTel2 and asrTel3 are
        // not checked.
        val isTelEnabled: Boolean
            get() = asrTel1 != ""
    }

}
