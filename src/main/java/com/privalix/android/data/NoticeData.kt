/*
 * Gson model of a notice list. Its data holds items, each with idx, a modification date string and
 * a content URL; items are Serializable so they can be put in a Bundle.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class NoticeData(
    @SerializedName("data") val data: Data
) {
    data class Data(
        @SerializedName("items") var items: ArrayList<Item>
    ) {
        data class Item(
            @SerializedName("idx") var idx: Int,
            @SerializedName("modiDate") var modiDate: String,
            @SerializedName("contentUrl") var contentUrl: String
        ) : Serializable
    }
}
