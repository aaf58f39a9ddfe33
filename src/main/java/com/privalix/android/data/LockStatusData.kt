/*
 * Gson model of a reply whose data holds one nullable status string.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName

data class LockStatusData(
    @SerializedName("data") val data: Data
) {
    data class Data(
        @SerializedName("status") var status: String?
    )
}
