/*
 * Wraps one session token string in an immutable value class with generated equality.
 */
package com.obridex.idosdk.network.startjourney

data class DRSSessionTokenHeader(
    val token: String,
)
