package com.obridex.authentication.network.startregister

/**
 * Data structure for the request to start a registration.
 */
internal data class StartRegistrationPayload(
    val client_id: String,
    val username: String,
    val display_name: String?
)
