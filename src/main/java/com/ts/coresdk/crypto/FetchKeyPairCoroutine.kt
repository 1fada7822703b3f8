/*
 * Generates a key pair under an alias on the coroutine it is launched in and reports the outcome
 * through the callback rather than a return value. forceNewKeyPair also selects a biometric key:
 * it first requires biometric support, then generates with the biometric flag and wraps the public
 * key in TSBiometricKeyPair; otherwise the key is wrapped in TSRegularKeyPair. A generated key is
 * cached in TSCryptographyManagerImp.keysPairsAppLifeCycleStorage under the alias before the
 * callback runs, so later loads of that alias read the cache.
 */
package com.ts.coresdk.crypto

import android.content.Context
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.crypto.api.CryptographyBiometricError
import com.ts.coresdk.crypto.api.CryptographyError
import com.ts.coresdk.crypto.api.ICryptographyCallback
import com.ts.coresdk.crypto.api.KeyPairActionResult
import com.ts.coresdk.crypto.biometrcis.TSBiometricError
import com.ts.coresdk.crypto.biometrcis.TSBiometricKeyPair
import com.ts.coresdk.crypto.biometrcis.TSBiometricSupportChecker
import com.ts.coresdk.crypto.logic.TSRegularKeyPair
import kotlinx.coroutines.CoroutineScope

internal class FetchKeyPairCoroutine(
    private val forceNewKeyPair: Boolean,
    private val context: Context,
    private val callback: ICryptographyCallback,
    private val tsInfo: ITSModuleInfo,
    private val alias: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if(forceNewKeyPair) {
            val biometricSupportResult = TSBiometricSupportChecker.isSupport(context)
             // An unsupported device stops here without generating anything, and each
             // TSBiometricError maps to its CryptographyBiometricError counterpart.
             if(biometricSupportResult is TSBiometricSupportChecker.TSBiometricSupportResult.Failure) {
                 callback.onFetchKeyPair(KeyPairActionResult.Error(when (biometricSupportResult.error) {
                    TSBiometricError.BIOMETRIC_ERROR_NO_HARDWARE -> CryptographyBiometricError.BiometricErrorNoHardware
                    TSBiometricError.BIOMETRIC_ERROR_HW_UNAVAILABLE -> CryptographyBiometricError.BiometricErrorHWUnavailable
                    TSBiometricError.BIOMETRIC_ERROR_NONE_ENROLLED -> CryptographyBiometricError.BiometricErrorNonEnrolled
                    TSBiometricError.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED -> CryptographyBiometricError.BiometricErrorSecurityUpdateRequired
                    TSBiometricError.BIOMETRIC_ERROR_UNSUPPORTED -> CryptographyBiometricError.BiometricErrorUnsupported
                    TSBiometricError.BIOMETRIC_STATUS_UNKNOWN -> CryptographyBiometricError.BiometricErrorStatusUnknown
                }))
                return
            }
        }
        // forceNewKeyPair is passed as the biometric flag, so a forced key is always generated as
        // a biometric key.
        val generatedKeyPair = TSCryptographyManagerImp.internalGenerateKey(context, tsInfo, alias, forceNewKeyPair)

        // exceptionOrNull is non-null only for a failed Result, so the elvis branch runs only on
        // success; a throwable without a message yields an empty errorMessage.
        generatedKeyPair.exceptionOrNull()?.also { throwable ->
            callback.onFetchKeyPair(KeyPairActionResult.Error(CryptographyError.GenerateKeyFailed(throwable.message ?: "" ,throwable)))
        } ?: generatedKeyPair.getOrThrow().also { result ->
            TSCryptographyManagerImp.keysPairsAppLifeCycleStorage[alias] = result
            if(forceNewKeyPair) {
                callback.onFetchKeyPair(KeyPairActionResult.Success(TSBiometricKeyPair(context, tsInfo, alias, result.publicKeyData)))
            } else {
                callback.onFetchKeyPair(KeyPairActionResult.Success(TSRegularKeyPair(context, tsInfo, alias, result.publicKeyData)))
            }
        }
    }
}
