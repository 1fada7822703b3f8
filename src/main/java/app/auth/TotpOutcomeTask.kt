package app.auth

import com.obridex.authentication.crpto.totp.ITSTOTPGenerateTOTPCallback
import totp.TotpErrorMapper
import totp.TotpResult

/**
 * Same routing as totpResultTask, but for repository outcomes.
 */
internal fun totpOutcomeTask(callback: ITSTOTPGenerateTOTPCallback, result: TotpResult) {
        when (result) {
            is TotpResult.Failure -> callback.onFailed(TotpErrorMapper.mapError(result.error))
            is TotpResult.Success -> callback.onSuccess(result.code)
        }
    }
