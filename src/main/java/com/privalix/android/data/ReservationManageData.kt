/*
 * Holds the Gson models for a reservation response: an outer envelope with a numeric code,
 * sub-code, message and a list of reservation records. Gson fills each field from the JSON key
 * named in its @SerializedName. Each record also carries a nested service-center object and a
 * string list. Two computed properties turn the split three-part phone fields of the reservation
 * person into display strings.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

/*
 *
 *이 앱에서 사용하는 예약과 관련된 데이터 클래스들 정보
 */
data class ReservationManageData (
    @SerializedName("code") val code: Int,
    @SerializedName("subCode") val subCode: Int,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: ArrayList<Data>
) {
    /**
     * One reservation record, declared Serializable. The mobile and tel properties below have
     * getters only and no backing field. Gson therefore neither reads nor writes them, and Java
     * serialization does not store them. Their values are rebuilt from the stored parts on every
     * access.
     */
    data class Data(
        @SerializedName("rsrvdateF") val rsrvdateF: String,
        @SerializedName("trnYn2") val trnYn2: String,
        @SerializedName("repairtp") val repairtp: String,
        @SerializedName("userid") val userid: String,
        @SerializedName("telno") val telno: String,
        @SerializedName("telno1") val telno1: String,
        @SerializedName("telno2") val telno2: String,
        @SerializedName("telno3") val telno3: String,
        @SerializedName("rsvSts") val rsvSts: String,
        @SerializedName("rsvStsCode") val rsvStsCode: String,
        @SerializedName("rsrvdate") val rsrvdate: String,
        @SerializedName("realentryyn") val realentryyn: String,
        @SerializedName("rsrvmantelno1") val rsrvmantelno1: String,
        @SerializedName("rsrvmantelno2") val rsrvmantelno2: String,
        @SerializedName("rsrvmantelno3") val rsrvmantelno3: String,
        @SerializedName("rnum") val rnum: String,
        @SerializedName("rnum2") val rnum2: String,
        @SerializedName("cancelyn") val cancelyn: String,
        @SerializedName("rsrvDt") val rsrvDt: String,
        @SerializedName("rdtcar") val rdtcar: String,
        @SerializedName("IVin") val IVin: String,
        @SerializedName("totcnt") val totcnt: Int,
        @SerializedName("page") val page: String,
        @SerializedName("rsrvmanmobno1") val rsrvmanmobno1: String,
        @SerializedName("rsrvmanmobno2") val rsrvmanmobno2: String,
        @SerializedName("rsrvmanmobno3") val rsrvmanmobno3: String,
        @SerializedName("rsrvmemo") val rsrvmemo: String,
        @SerializedName("webrsrvno") val webrsrvno: String,
        @SerializedName("rsrvhour") val rsrvhour: String,
        @SerializedName("rsrvmannm") val rsrvmannm: String,
        @SerializedName("rsrvhourF") val rsrvhourF: String,
        @SerializedName("totPage") val totPage: String,
        @SerializedName("rsrvno") val rsrvno: String,
        @SerializedName("mobno") val mobno: String,
        @SerializedName("mobno1") val mobno1: String,
        @SerializedName("mobno2") val mobno2: String,
        @SerializedName("mobno3") val mobno3: String,
        @SerializedName("gb") val gb: String,
        @SerializedName("mainCar") val mainCar: String,
        @SerializedName("vehiregno") val vehiregno: String,
        @SerializedName("regdate") val regdate: String,
        @SerializedName("itercode") val itercode: String,
        @SerializedName("itercode2") val itercode2: ArrayList<String>,
        @SerializedName("trnYn") val trnYn: String,
        @SerializedName("asrName") val asrName: String,
        @SerializedName("centerInfo") val centerInfo: AsCenterData.Data,
    ): Serializable {
        // Joins rsrvmanmobno1-3 with hyphens, and only when all three parts are non-empty. For
        // example, "010", "1234" and "5678" give "010-1234-5678".
        val mobile: String
            get() {
                // If any one part is empty, the whole result becomes the fixed fallback text. For
                // example, "010", "" and "5678" yields the fallback, not "010--5678", so a partial
                // number is never shown.
                return if (rsrvmanmobno1.isNotEmpty() && rsrvmanmobno2.isNotEmpty() && rsrvmanmobno3.isNotEmpty()) {
                    "$rsrvmanmobno1-$rsrvmanmobno2-$rsrvmanmobno3"
                } else {
                    "정보없음"
                }
            }
        // Reads only rsrvmantelno1-3. It does not use telno, telno1-3 or the mobno fields, even
        // though those hold similar split numbers.
        val tel: String
            get() {
                // Uses the same all-three-non-empty rule and the same fallback text as mobile. A
                // caller cannot tell a missing landline from a missing mobile number by the text
                // alone.
                return if (rsrvmantelno1.isNotEmpty() && rsrvmantelno2.isNotEmpty() && rsrvmantelno3.isNotEmpty()) {
                    "$rsrvmantelno1-$rsrvmantelno2-$rsrvmantelno3"
                } else {
                    "정보없음"
                }
            }
    }
}
