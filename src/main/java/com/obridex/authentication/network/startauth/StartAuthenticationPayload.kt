package com.obridex.authentication.network.startauth

/**
 * Request data class
 */
internal data class StartAuthenticationPayload(
    val client_id: String,
    val username: String?,
    val approval_data: Map<String, String>?
)
