/*
 * Serializable holder of a type, id and transports array, each nullable.
 */
package com.obridex.authentication.network.startauth

import kotlinx.serialization.Serializable

@Serializable
data class TSAllowCredentials(
    val type: String?,
    val id: String?,
    val transports: Array<String>?,
)
