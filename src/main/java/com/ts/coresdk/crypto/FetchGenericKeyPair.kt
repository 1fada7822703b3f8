/*
 * Loads a stored key and wraps it as either a biometric or a regular key pair, depending on the
 * biometric flag, then reports through ICryptographyCallback. A success yields the chosen wrapper
 * as a BaseKeyPair. An error is converted by the manager's shared error mapping. Any other result
 * kind is reported as a success with no pair.
 */
package com.ts.coresdk.crypto

import android.content.Context
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.crypto.api.ICryptographyCallback
import com.ts.coresdk.crypto.api.KeyPairActionResult
import com.ts.coresdk.crypto.api.KeyPairResult
import com.ts.coresdk.crypto.biometrcis.TSBiometricKeyPair
import com.ts.coresdk.crypto.logic.TSRegularKeyPair
import kotlinx.coroutines.CoroutineScope

internal class FetchGenericKeyPair(
    private val context: Context,
    private val keyName: String,
    private val biometric: Boolean,
    private val info: ITSModuleInfo,
    private val callback: ICryptographyCallback
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (val result = TSCryptographyManagerImp.internalLoadKeyForGeneric(context, keyName, biometric, info)) {
            is KeyPairResult.Success -> {
                // The biometric wrapper receives the context as given, but the regular wrapper
                // receives its application context.
                val pair: BaseKeyPair =
                    if (biometric)
                        TSBiometricKeyPair(context, info, result.keypairData.keyTag, result.keypairData.publicKeyData)
                    else
                        TSRegularKeyPair(context.applicationContext, info, result.keypairData.keyTag, result.keypairData.publicKeyData)
                callback.onFetchKeyPair(
                    KeyPairActionResult.Success(pair)
                )
            }
            is KeyPairResult.Error -> {
                callback.onFetchKeyPair(
                    KeyPairActionResult.Error(
                        TSCryptographyManagerImp.toTSSCryptographyBiometricError(result.error)
                    )
                )
            }
            else -> {
                // Any KeyPairResult that is neither Success nor Error lands here, so callers must
                // handle a null pair inside a Success.
                callback.onFetchKeyPair(
                    KeyPairActionResult.Success(null)
                )
            }
        }
    }

}
