/*
 * Exposes a key pair's public key data, type and identifier as strings.
 */
package com.ts.coresdk.crypto

interface BaseKeyPair {
    val publicKeyData: String

    val keyType: String

    val keyId: String
}
