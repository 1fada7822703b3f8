/*
 * Pairs a required session_id with a type tag that defaults to "session_id".
 */
package com.obridex.idosdk.network.mobileapprove

import androidx.annotation.Keep

@Keep
data class SessionIdHeader(
    val session_id: String,
    val type: String = "session_id"
)
