package com.obridex.accountprotection.collection.configuration.providers.models

/**
 * Body of the events endpoint's answer: the action token for a triggered action, a session token
 * and the user the server knows the device by.
 */
data class TSRiskActionEventResponse(
    val actionToken: String? = null,
    val sessionToken: String? = null,
    val userId: String? = null,
)
