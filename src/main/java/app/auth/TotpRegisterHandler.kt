/*
 * Turns a TOTP registration result into callback calls. RegisterFailure goes to onFailed through
 * the TOTP error mapper. Registered first writes the security type to shared preferences on the IO
 * dispatcher, then reports issuer, label and uuid to onSuccess.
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
import totp.mapTotpError
import totp.TotpRegisterResult
import runtime.strings.StringDecoder

class TotpRegisterHandler(
    private val result: TotpRegisterResult,
    private val callback: ITSRegisterTOTPCallback,
    private val context: Context,
    private val securityType: TSTOTPSecurityType
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (result) {
            is TotpRegisterResult.RegisterFailure -> {
                callback.onFailed(mapTotpError(result.error))
            }

            is TotpRegisterResult.Registered -> {
                // Remember the security type under a key derived from the registration id
                withContext(Dispatchers.IO) {
                    // The key is the uuid plus a decoded suffix under the module's sub-system
                    // name, and the stored value is the security type's toString text.
                    TSSharedPreferencesSDK.putString(
                        context,
                        AuthSDKModule.subSystemName(),
                        result.uuid + StringDecoder.decode("Y0u6Q"),
                        securityType.toString()
                    )
                }
                // This runs only after the IO write has returned, since withContext suspends, and
                // an exception from the write propagates to the caller instead.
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
