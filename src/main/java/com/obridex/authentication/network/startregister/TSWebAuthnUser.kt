/*
 * Holds a WebAuthn user's name, id and displayName as a kotlinx-serializable value; all three
 * fields are required.
 */
package com.obridex.authentication.network.startregister

import kotlinx.serialization.Serializable

@Serializable
data class TSWebAuthnUser(
    val name: String,
    val id: String,
    val displayName: String
) {
    companion object
}
