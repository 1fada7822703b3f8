/*
 * Wraps AES encryption of plain bytes with the given key as a suspend function returning a string;
 * the context and module info are only passed through to cryptographyProvider.encryptAES.
 */
package com.ts.coresdk.crypto

import android.content.Context
import com.ts.coresdk.ITSModuleInfo
import javax.crypto.SecretKey
import kotlinx.coroutines.CoroutineScope

internal class EncryptAesCoroutine(
    private val context: Context,
    private val tsModuleInfo: ITSModuleInfo,
    private val plainText: ByteArray,
    private val secretKey: SecretKey
) : suspend (CoroutineScope) -> String {
    override suspend fun invoke(scope: CoroutineScope): String =
        TSCryptographyManagerImp.cryptographyProvider.encryptAES(context, tsModuleInfo, plainText, secretKey)
}
