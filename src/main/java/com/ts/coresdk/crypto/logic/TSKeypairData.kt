package com.ts.coresdk.crypto.logic

import com.ts.coresdk.crypto.Encryptor

/**
 * A stored key's alias (its key store tag) and public half.
 */
data class TSKeypairData(val keyTag: String, val publicKeyData: Encryptor.PublicKeyData)
