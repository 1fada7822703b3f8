/*
 * Holds a public key, its key ID and its key type.
 */
package com.obridex.authentication

data class DeviceInfo(val publicKeyId: String, val publicKey: String, val keyType: String)
