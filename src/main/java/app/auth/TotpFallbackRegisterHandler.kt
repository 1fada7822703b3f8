/*
 * Turns a fallback TOTP registration result into callback calls. A failure goes to onFailed after
 * biometric error mapping. A success first stores the chosen security type in shared preferences
 * on the IO dispatcher, then reports issuer, label and uuid to onSuccess.
 */
package app.auth

import android.content.Context
import com.obridex.authentication.crpto.totp.ITSRegisterTOTPCallback
import com.obridex.authentication.crpto.totp.TSTOTPRegistrationResult
import com.obridex.authentication.crpto.totp.TSTOTPSecurityType
import com.obridex.authentication.gen.AuthSDKModule
import com.ts.coresdk.TSSharedPreferencesSDK
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import totp.mapBiometricError
import totp.TotpRegistrationResult
import runtime.strings.StringDecoder

class TotpFallbackRegisterHandler(
    private val result: TotpRegistrationResult,
    private val callback: ITSRegisterTOTPCallback,
    private val context: Context,
    private val securityType: TSTOTPSecurityType,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (result) {
            is TotpRegistrationResult.Failure -> {
                // Errors here pass through the biometric error mapper, not the TOTP error mapper
                // used by TotpRegisterHandler.
                callback.onFailed(mapBiometricError(result.error))
            }

            is TotpRegistrationResult.Success -> {
                // Remember the security type under a key derived from the registration id
                withContext(Dispatchers.IO) {
                    // The key is the uuid plus a decoded suffix, grouped under the auth module's
                    // sub-system name, and the value is the security type's toString text.
                    TSSharedPreferencesSDK.putString(
                        context,
                        AuthSDKModule.subSystemName(),
                        result.uuid + StringDecoder.decode("Y0u0R"),
                        securityType.toString()
                    )
                }
                // withContext suspends until the write returns, so onSuccess runs only after the
                // preference is stored, back on the caller's dispatcher.
                callback.onSuccess(
                    TSTOTPRegistrationResult(
                        result.totpParameters.issuer,
                        result.totpParameters.label,
                        result.uuid
                    )
                )
            }
        }
    }
}
