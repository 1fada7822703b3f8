/*
 * Signs data with a named key through the manager's cryptography provider and delivers exactly one
 * result to the callback. A Success result is logged with the key name and returns the signed
 * string. A Failure result is logged and its error is forwarded. Anything thrown during signing or
 * result handling is caught, logged, and reported as an Other error.
 */
package com.ts.coresdk.crypto

import android.content.Context
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.TSLog
import com.ts.coresdk.crypto.api.CryptographyBiometricSignResult
import com.ts.coresdk.crypto.api.SignBiometricAuthenticateError as CryptographyActionError
import com.ts.coresdk.crypto.logic.SignWithKeyResult
import kotlinx.coroutines.CoroutineScope

internal class SignWithKey(
    private val context: Context,
    private val info: ITSModuleInfo,
    private val authenticator: SignatureAuthenticator,
    private val keyName: String,
    private val data: ByteArray,
    private val callback: CryptographyBiometricSignCallback
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Catching Throwable means even errors raised inside the callback on the success path end
        // up as a Failure result here.
        try {
            val result = TSCryptographyManagerImp.cryptographyProvider.signData(
                context,
                info,
                authenticator,
                keyName,
                data
            )
            when (result) {
                is SignWithKeyResult.Success -> {
                    // Only the key name is logged, never the data or the signature.
                    TSLog.d(context, info, "Signed successfully with key $keyName")
                    callback.onResult(
                        CryptographyBiometricSignResult.Success(result.signedString)
                    )
                }
                is SignWithKeyResult.Failure -> {
                    TSLog.e(context, info, "signing failed: ${result.error}")
                    callback.onResult(
                        CryptographyBiometricSignResult.Failure(result.error)
                    )
                }
            }
        } catch (e: Throwable) {
            // The exception's message and the throwable itself are both kept in the Other error
            // for the caller.
            TSLog.e(context, info, "signing failed: ", e)
            callback.onResult(
                CryptographyBiometricSignResult.Failure(
                    CryptographyActionError.Other(e.message ?: "", e)
                )
            )
        }
    }
}
