/*
 * Combines login and vehicle data into one Gson-mapped object, where either part may be null.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName

data class TotalUserData(
    @SerializedName("loginData")
    var loginData: LoginData?,
    @SerializedName("vehiclesData")
    var vehiclesData: VehiclesData?
)
