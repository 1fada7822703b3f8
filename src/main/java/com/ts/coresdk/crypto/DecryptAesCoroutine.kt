/*
 * Wraps AES decryption of a ciphertext string that carries its IV as a suspend function,
 * delegating entirely to cryptographyProvider.decryptAES.
 */
package com.ts.coresdk.crypto

import javax.crypto.SecretKey
import kotlinx.coroutines.CoroutineScope

internal class DecryptAesCoroutine(
    private val cipherTextWithIv: String,
    private val secretKey: SecretKey
) : suspend (CoroutineScope) -> ByteArray {
    override suspend fun invoke(scope: CoroutineScope): ByteArray =
        TSCryptographyManagerImp.cryptographyProvider.decryptAES(cipherTextWithIv, secretKey)
}
