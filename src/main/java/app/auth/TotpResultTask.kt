/*
 * Maps a generator-path TOTP result onto the callback. GenerateFailure errors go through
 * mapTotpError, and GeneratedCode values go to onSuccess.
 */
package app.auth

import com.obridex.authentication.crpto.totp.ITSTOTPGenerateTOTPCallback
import totp.mapTotpError
import totp.TotpGenerateResult

internal fun totpResultTask(callback: ITSTOTPGenerateTOTPCallback, result: TotpGenerateResult) {
        // Types not matched here, such as Failure or Success, are passed on to totpOutcomeTask.
        when (result) {
            is TotpGenerateResult.GenerateFailure -> callback.onFailed(mapTotpError(result.error))
            is TotpGenerateResult.GeneratedCode -> callback.onSuccess(result.code)
            else -> totpOutcomeTask(callback, result)
        }
    }
