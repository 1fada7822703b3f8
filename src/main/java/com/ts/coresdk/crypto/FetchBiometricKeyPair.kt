/*
 * Fetches a stored biometric-protected key pair and reports one outcome to the callback. When
 * invoked, it first checks biometric support on the activity. If that check fails, it maps the
 * support error to a CryptographyBiometricError and stops. Otherwise it loads the key for signing
 * with the boolean flag set to true and wraps the returned key tag and public key in a
 * TSBiometricKeyPair.
 */
package com.ts.coresdk.crypto

import androidx.fragment.app.FragmentActivity
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.crypto.api.BiometricKeyPairResult
import com.ts.coresdk.crypto.api.CryptographyBiometricError
import com.ts.coresdk.crypto.api.IBiometricKeyPairSCryptographyCallback
import com.ts.coresdk.crypto.api.KeyPairResult
import com.ts.coresdk.crypto.biometrcis.TSBiometricError
import com.ts.coresdk.crypto.biometrcis.TSBiometricKeyPair
import com.ts.coresdk.crypto.biometrcis.TSBiometricSupportChecker
import kotlinx.coroutines.CoroutineScope

internal class FetchBiometricKeyPair(
    private val activity: FragmentActivity,
    private val callback: IBiometricKeyPairSCryptographyCallback,
    private val keyName: String,
    private val info: ITSModuleInfo
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val supportResult = TSBiometricSupportChecker.isSupport(activity)
        // The support check runs before any key lookup, so a device without usable biometrics
        // never reaches the load step.
        if (supportResult is TSBiometricSupportChecker.TSBiometricSupportResult.Failure) {
            callback.onFetchKeyPair(
                BiometricKeyPairResult.Error(
                    when (supportResult.error) {
                        TSBiometricError.BIOMETRIC_ERROR_NO_HARDWARE -> CryptographyBiometricError.BiometricErrorNoHardware
                        TSBiometricError.BIOMETRIC_ERROR_HW_UNAVAILABLE -> CryptographyBiometricError.BiometricErrorHWUnavailable
                        TSBiometricError.BIOMETRIC_ERROR_NONE_ENROLLED -> CryptographyBiometricError.BiometricErrorNonEnrolled
                        TSBiometricError.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED -> CryptographyBiometricError.BiometricErrorSecurityUpdateRequired
                        TSBiometricError.BIOMETRIC_ERROR_UNSUPPORTED -> CryptographyBiometricError.BiometricErrorUnsupported
                        TSBiometricError.BIOMETRIC_STATUS_UNKNOWN -> CryptographyBiometricError.BiometricErrorStatusUnknown
                    }
                )
            )
            // Returning here keeps the callback to a single call per invocation.
            return
        }
        // Loading uses the application context, while the activity itself goes to the key pair.
        when (val result = TSCryptographyManagerImp.internalLoadKeyForSign(activity.applicationContext, keyName, true, info)) {
            is KeyPairResult.Success -> {
                val pair = TSBiometricKeyPair(activity, info, result.keypairData.keyTag, result.keypairData.publicKeyData)
                callback.onFetchKeyPair(
                    BiometricKeyPairResult.Success(pair)
                )
            }
            is KeyPairResult.Error -> {
                // Load errors pass through the shared manager conversion rather than the
                // support-error mapping above.
                callback.onFetchKeyPair(
                    BiometricKeyPairResult.Error(
                        TSCryptographyManagerImp.toTSSCryptographyBiometricError(result.error)
                    )
                )
            }
        }
    }
}
