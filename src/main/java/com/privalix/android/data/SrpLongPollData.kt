/*
 * Gson model of a long-poll reply: a list of events, each with an action type and optional SRP and
 * command responses. The SRP response carries the login salt and the server value B; the command
 * response carries only a status.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName

data class SrpLongPollData(
    @SerializedName("data") val data: List<Data>
) {
    data class Data(
        @SerializedName("actionType") var actionType: String?,
        @SerializedName("srpResponse") var srpResponse: SrpResponse?,
        @SerializedName("commandResponse") var commandResponse: CommandResponse?
    )

    data class SrpResponse(
        @SerializedName("status") var status: String?,
        @SerializedName("loginSalt") var loginSalt: String,
        @SerializedName("loginB") var loginB: String
    )

    data class CommandResponse(
        @SerializedName("status") var status: String?
    )
}
