/*
 * Holds a WebAuthn relying party's name and id as a kotlinx-serializable value keyed by its
 * property names.
 */
package com.obridex.authentication.network.startregister

import kotlinx.serialization.Serializable

@Serializable
data class TSWebAuthnRp(
    val name: String,
    val id: String
) {
    companion object
}
