/*
 * Describes a destination list exchange as Gson-mapped data classes: the outer class is the
 * request body, carrying a header, destinations and an access token, and the nested RES class is
 * the reply, with an error header, status meta and destinations. Each @SerializedName fixes the
 * JSON key, so a Kotlin property can be renamed without changing the wire format.
 */
package com.privalix.android.data

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class SDestinationsMyCar(
    @SerializedName("header")
    val header: Header,
    @SerializedName("destinations")
    val destinations: ArrayList<Destinations>,
    @SerializedName("access_token")
    val access_token:String
){
    data class Header(
        @SerializedName("reqTime")
        val reqTime: String,
        @SerializedName("svcRequester")
        val svcRequester: String,
    )
    data class Destinations(
        @SerializedName("custName")
        val custName: String,
        @SerializedName("pkey")
        val pkey: String,
        @SerializedName("poiId")
        val poiId: String,
        @SerializedName("navSeq")
        val navSeq: String,
        @SerializedName("rpFlag")
        val rpFlag: Int,
        @SerializedName("noorX")
        val noorX: String,
        @SerializedName("noorY")
        val noorY: String,
    )

    /**
     * Inside RES, the names Header and Destinations resolve to its own nested classes, not the
     * outer request ones, so the request and reply shapes stay separate types.
     */
    data class RES(
        @SerializedName("header")
        val header: Header,
        @SerializedName("uccResponseMeta")
        val uccResponseMeta: UccResponseMeta,
        @SerializedName("destinations")
        val destinations: ArrayList<Destinations>
    ){
        /**
         * Gson fills these fields reflectively without running the constructor, so any key missing
         * from the reply JSON leaves its property null even though it is typed String.
         */
        data class Header(
            @SerializedName("errorCode")
            val errorCode: String,
            @SerializedName("errorMessage")
            val errorMessage: String,
            @SerializedName("errorDetailCode")
            val errorDetailCode: String,
            @SerializedName("errorDetailMessage")
            val errorDetailMessage: String,
            @SerializedName("sessionId")
            val sessionId: String,
        )
        data class UccResponseMeta(
            @SerializedName("status")
            val status: String,
            @SerializedName("details")
            val details: String,
        )
        /**
         * Has every field of the request Destinations plus lastUpdateTime; as a distinct type, it
         * does not convert into the request one.
         */
        data class Destinations(
            @SerializedName("custName")
            val custName: String,
            @SerializedName("pkey")
            val pkey: String,
            @SerializedName("poiId")
            val poiId: String,
            @SerializedName("navSeq")
            val navSeq: String,
            @SerializedName("rpFlag")
            val rpFlag: Int,
            @SerializedName("noorX")
            val noorX: String,
            @SerializedName("noorY")
            val noorY: String,
            @SerializedName("lastUpdateTime")
            val lastUpdateTime: String,
        )
    }
}
