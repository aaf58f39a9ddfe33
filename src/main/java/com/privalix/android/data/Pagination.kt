package com.privalix.android.data

import com.google.gson.annotations.SerializedName

/**
 * Gson reads this field from the JSON key "reponseData", not from the property name. Changing that
 * annotation string stops every paginated reply from filling responseData.
 */
data class Pagination(
    @SerializedName("requestData")
    val requestData: RequestData,
    @SerializedName("reponseData")
    val responseData: ResponseData
) {
    data class RequestData(
        @SerializedName("pageNo")
        val pageNo: Int, //현재 보고있는 페이지 번호
        @SerializedName("itemCountPerPage")
        val itemCountPerPage: Int, //한페이지에 보여지는 아이템 개수
        @SerializedName("displayPageNoCount")
        val displayPageNoCount: Int //한화면에 보여지는 페이지 번호 개수
    )

    /**
     * These values come straight from the server. This class computes none of them.
     */
    data class ResponseData(
        @SerializedName("displayStartPageNo")
        val displayStartPageNo: Int, //한 화면에 보여지는 시작 페이지 번호
        @SerializedName("displayEndPageNo")
        val displayEndPageNo: Int, //한 화면에 보여지는 마지막 페이지 번호
        @SerializedName("totalItemCount")
        val totalItemCount: Int,
        @SerializedName("startItemNo")
        val startItemNo: Int,
        @SerializedName("maxPageNo")
        val maxPageNo: Int
    )
}
