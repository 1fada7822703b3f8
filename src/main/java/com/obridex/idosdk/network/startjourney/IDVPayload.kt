/*
 * Groups five nullable strings, so callers must null-check each field before use.
 */
package com.obridex.idosdk.network.startjourney

data class IDVPayload(
    val endpoint: String?,
    val base_endpoint: String?,
    val start_token: String?,
    val state: String?,
    val session: String?
)
