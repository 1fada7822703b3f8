/*
 * Derives a SecretKey from the given characters, salt, iteration count, key length and key-factory
 * algorithm name by delegating to cryptographyProvider.generateSecretKey, as a suspend function
 * value.
 */
package com.ts.coresdk.crypto

import javax.crypto.SecretKey
import kotlinx.coroutines.CoroutineScope

internal class GenerateSecretKeyCoroutine(
    private val chars: CharArray,
    private val salt: ByteArray,
    private val iterations: Int,
    private val keyLength: Int,
    private val factory: String
) : suspend (CoroutineScope) -> SecretKey {
    override suspend fun invoke(scope: CoroutineScope): SecretKey =
        TSCryptographyManagerImp.cryptographyProvider.generateSecretKey(chars, salt, iterations, keyLength, factory)
}
