/*
 * Models one request header in a single flat shape, where type names the kind and every other
 * field is nullable.
 */
package com.obridex.idosdk.network.startjourney

import com.google.gson.annotations.SerializedName

/**
 * Fields default to null so each header sets only its own; data maps to key echo_y.
 */
data class StartJourneyRequestHeader(

    val type: String,

    val flow_id: String? = null,

    val session_id: String? = null,

    val device_id: String? = null,

    val uid: String? = null,

    val device: DeviceHeader? = null,

    val mobile_approve: MobileApproveHeader? = null,

    val drs_session_token: DRSSessionTokenHeader? = null,

    @SerializedName("scheme")
    val scheme: Int? = null,

    @SerializedName("y")
    val y: String? = null,

    @SerializedName("iv")
    val iv: String? = null,

    @SerializedName("crypto_session_id")
    val cryptoSessionId: String? = null,

    @SerializedName("echo_y")
    val data: String? = null
)
