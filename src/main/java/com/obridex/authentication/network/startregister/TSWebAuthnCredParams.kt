package com.obridex.authentication.network.startregister

import kotlinx.serialization.Serializable

/**
 * A key type the relying party accepts: "public-key" and a COSE algorithm number.
 */
@Serializable
data class TSWebAuthnCredParams(
    val type: String,
    val alg: Int
)
