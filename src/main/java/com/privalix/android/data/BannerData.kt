/*
 * Gson model of a list of banners; each entry has an image URL, a link type, a link and a title,
 * all nullable.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName

data class BannerData(
    @SerializedName("data") val data: ArrayList<Data>
) {
    data class Data(
        @SerializedName("imgUrl") var imgUrl: String?,
        @SerializedName("linkType") var linkType: String?,
        @SerializedName("link") var link: String?,
        @SerializedName("title") var title: String?
    )
}
