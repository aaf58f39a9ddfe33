/*
 * Gson model of a reply whose data holds a notification id.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName

data class SrpSetData(
    @SerializedName("data") val data: Data
) {
    data class Data(
        @SerializedName("notificationId") var notificationId: String
    )
}
