/*
 * Mutable, Serializable settings pairing an integer charger range with a charger type that may be
 * null.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class RpAroundChargeSettingData (
    @SerializedName("chargerRange") var chargerRange: Int,
    @SerializedName("chargerType") var chargerType: String?
): Serializable
