package com.ts.coresdk.crypto

/**
 * A key pair described by its public part, type and id; no private key material is exposed through
 * it.
 */
interface BaseKeyPair {
    fun getPublicKeyData(): String

    fun getKeyType(): String

    fun getKeyId(): String
}
