/*
 * Maps a biometric-path TOTP result onto the callback. Failure errors go through
 * mapBiometricError, and Success codes go to onSuccess.
 */
package app.auth

import com.obridex.authentication.crpto.totp.ITSTOTPGenerateTOTPCallback
import totp.TotpGenerateResult as TotpResult
import totp.mapBiometricError

internal fun totpOutcomeTask(callback: ITSTOTPGenerateTOTPCallback, result: TotpResult) {
        // Result types not matched here are handed to totpResultTask, which sends its own
        // unmatched types back to this function.
        when (result) {
            is TotpResult.Failure -> callback.onFailed(mapBiometricError(result.error))
            is TotpResult.Success -> callback.onSuccess(result.code)
            else -> totpResultTask(callback, result)
        }
    }
